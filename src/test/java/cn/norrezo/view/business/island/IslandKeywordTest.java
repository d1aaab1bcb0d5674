/*
 * Checks the island keyword screen for a logged-in islander against the server's keyword list for
 * island "1". The two seeded keywords load into the grid. Clicking one fills both fields and marks
 * it, and clicking it again clears and unmarks it. Confirming needs both fields, and adding or
 * long-press deleting a keyword changes the server list and redraws the grid.
 */
package cn.norrezo.view.business.island;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.norrezo.R;
import cn.norrezo.support.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class IslandKeywordTest extends AppTest {

    private GridView grid;

    @Test
    public void keywordsLoadFillTheFieldsAreAddedAndDeletedOnTheServer() {
        login(ISLANDER);
        SetIslandKeyWordActivity activity = Robolectric.buildActivity(SetIslandKeyWordActivity.class).setup().get();
        grid = activity.findViewById(R.id.mGridView);
        EditText top = activity.findViewById(R.id.etTop);
        EditText bottom = activity.findViewById(R.id.etBottom);
        // The wait covers the second item's text as well as the count, since children can exist
        // before their text is bound.
        await("keywords", () -> grid.getChildCount() == 2 && shown(1).equals("美妆"));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("连衣裙", top.getText().toString());
        assertEquals("美衣", bottom.getText().toString());
        // The fields are asserted right after the click but the mark is awaited, as it only shows
        // once the looper has run.
        await("marked", () -> item(0).isSelected());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("", top.getText().toString());
        assertEquals("", bottom.getText().toString());
        await("unmarked", () -> !item(0).isSelected());

        top.setText("帽子");
        activity.findViewById(R.id.btConfirm).performClick();
        // With only the top field filled, confirming shows the prompt toast and the grid keeps its
        // two items.
        assertEquals("请输入关键字", lastToast());
        bottom.setText("潮帽");
        activity.findViewById(R.id.btConfirm).performClick();
        await("added", () -> grid.getChildCount() == 3 && shown(2).equals("潮帽"));
        // The new keyword is appended as the third entry, index 2, with the top field stored as
        // its real_name and the bottom one shown in the grid.
        assertEquals("帽子", server.islandKeywords("1").get(2).get("real_name"));

        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        // A long press opens a confirmation dialog, and only its positive button makes the delete
        // request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("deleted", () -> grid.getChildCount() == 2 && shown(0).equals("美妆"));
        assertEquals(2, server.islandKeywords("1").size());
        assertFalse(server.islandKeywords("1").toString().contains("连衣裙"));
        assertTrue(server.islandKeywords("1").toString().contains("帽子"));
    }

    private TextView item(int i) {
        // Reads laid-out children, so i must be below the grid's current child count.
        return grid.getChildAt(i).findViewById(R.id.mTextView);
    }

    private String shown(int i) {
        return item(i).getText().toString();
    }
}
