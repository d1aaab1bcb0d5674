/*
 * Collects every endpoint the app calls, each built as a host plus a fixed path. H5 holds page
 * URLs on the page host, while TK and URL hold server calls on the server host. Because HOST_URL
 * and HOST_H5_URL come from a method call, they are not compile-time constants, and neither is any
 * string built from them. So nothing is inlined into callers: the first access to a nested
 * constant initialises NetApi, which runs ApiFactory once for the whole process. A preference
 * change written after that first access does not alter these strings until the process restarts.
 */
package cn.norrezo.net;

/**
 * The nested groups reuse simple names: LOGIN exists in both H5 and URL, and DETAIL appears in
 * both H5 and URL, each with a different host. Always reference them qualified, for example
 * NetApi.URL.LOGIN, so a page URL is never sent as an API call. Every path begins with "/", so the
 * host strings must not end with one, or the joined URLs would contain a double slash.
 */
public interface NetApi {

    /**
     * Computed once, during NetApi's initialisation, from ApiFactory.getHttpAddress. Every TK and
     * URL constant is this value followed by a path. For example, URL.LOGIN is this host followed
     * by "/Index/login", and TK.GET_ITEM_LIST is this host followed by "/TkApi/getItemList".
     */
    String HOST_URL    = ApiFactory.getHttpAddress();
    /**
     * Computed once from ApiFactory.getH5Address and used only by the H5 group. Some H5 constants
     * already carry a query string: GUIDE_ORDER_LIST ends in "?type=1" and EX_CHANGE_RULE ends in
     * "?code=exchange_rule". Any extra parameters appended to those two must start with "&", not a
     * second "?".
     */
    String HOST_H5_URL = ApiFactory.getH5Address();

    /**
     *h5界面
     */
    interface H5{

        /**
         * 商品详情
         */
        String DETAIL = HOST_H5_URL+"/web/goods-detail.html";

        /**
         * 登陆
         */
        String LOGIN = HOST_H5_URL+"/web/login.html";

        /**
         * 普通会员普通订单列表
         */
        String ORDER_LIST = HOST_H5_URL+"/web/order-list.html";

        /**
         * 代理会员普通订单列表
         */
        String GUIDE_ORDER_LIST = HOST_H5_URL+"/web/guide-order.html?type=1";

        /**
         * 普通会员订单详情
         */
        String ORDER_DETAIL = HOST_H5_URL+"/web/order-detail.html";


        /**
         * 普通会员退货详情
         */
        String ORDER_REFUND_DETAIL = HOST_H5_URL+"/web/refund-detail.html";

        /**
         * 任务列表
         */
        String TASK_LIST = HOST_H5_URL+"/web/task-list.html";

        /**
         * 呼叫中心
         */
        String CALL_CENTER = HOST_H5_URL+"/web/custom-service.html";

        /**
         * 我的好友列表
         */
        String MY_FRIEND = HOST_H5_URL+"/web/invite-list.html";

        /**
         *所有代理者列表
         */
        String GUIDE_LIST = HOST_H5_URL+"/web/invite-guide-list.html";

        /**
         * 岛链列表
         */
        String ISLAND_LIST = HOST_H5_URL+"/web/island-list.html";

        /**
         * 排行榜
         */
        String ISLAND_RANKING = HOST_H5_URL+"/web/island-ranking.html";

        /**
         * 忘记密码
         */
        String FORGET_PWD = HOST_H5_URL+"/web/forget.html";


        /**
         * 岛链详情
         */
        String ISLAND_DETAIL = HOST_H5_URL+"/web/island-info.html";

        /**
         * 结账
         */
        String CHECK_OUT = HOST_H5_URL+"/web/checkout.html";

        /**
         * 任务详情
         */
        String ARTICLE = HOST_H5_URL+"/web/article.html";


        /**
         * 兑换规则
         */
        String EX_CHANGE_RULE = HOST_H5_URL+"/web/info.html?code=exchange_rule";
    }

    /**
     * 淘客
     */
    interface TK{

        /**
         * 保存用户token信息
         */
        String SAVE_USER_INFO = HOST_URL+"/TkApi/saveUserInfo";

        /**
         * 获取商品列表
         */
        String GET_ITEM_LIST = HOST_URL+"/TkApi/getItemList";

        /**
         * 获取店铺
         */
        String CHANGE_SHOP = HOST_URL+"/TkApi/changeShop";

        /**
         * 关键词列表
         */
        String GET_KEYWORD_LIST = HOST_URL+"/TkKeyword/getList";

        /**
         * 获取最新定制消息
         */
        String GET_LAST_MESSAGE = HOST_URL+"/Tk/getLastestMessage";

        /**
         * 获取分类列表
         */
        String GET_CATEGORY_LIST = HOST_URL+"/Tk/getCategoryList";

        /**
         * 获取分类下所有关键字
         */
        String GET_CATEGORY_KEYWORD_LIST = HOST_URL+"/Tk/getCategoryKeywordList";

        /**
         * 获取淘宝授权码
         */
        String GET_TK_TOKEN = HOST_URL+"/TkApi/getTkToken";
    }

    /**
     * 公用
     */
    interface URL{
        /**
         * 登陆
         */
        String LOGIN = HOST_URL+"/Index/login";

        /**
         * 公告
         */
        String MESSAGE = HOST_URL+"/Message/getList";

        /**
         * 钱包公告
         */
        String TOKEN_MESSAGE = HOST_URL+"/TokenWallet/getMessageList";

        /**
         * 设置交易密码
         */
        String SET_BUSINESS_PWD = HOST_URL+"/Wallet/setWithdrawPassword";


        /**
         * 找回交易密码
         */
        String FIND_WITHDRAW_PWD = HOST_URL+"/Wallet/findWithdrawPassword";

        /**
         * 重置交易密码
         */
        String RESET_WITHDRAW_PWD = HOST_URL+"/Wallet/resetWithdrawPassword";

        /**
         * 获取首页banner
         */
        String GET_ADS = HOST_URL+"/Index/getAdsByCode";

        /**
         * 获取商品列表
         */
        String GET_GOODS_LIST = HOST_URL+"/Goods/getGoodsList";

        /**
         * 获取分类列表
         */
        String CATEGORY_LIST = HOST_URL+"/Goods/getCategoryList";

        /**
         * 获取收藏列表
         */
        String GET_FAV_LIST = HOST_URL+"/Member/getFavList";

        /**
         * 删除收藏商品
         */
        String DEL_FAV = HOST_URL+"/Member/delete";

        /**
         * 获取地址列表
         */
        String GET_ADDRESS_LIST = HOST_URL+"/Member/getAddressList";

        /**
         * 删除地址
         */
        String DELETE_ADDRESS = HOST_URL+"/Member/deleteAddress";

        /**
         * 设置默认地址
         */
        String SET_DEFAULT_ADDRESS = HOST_URL+"/Member/setDefaultAddress";


        /**
         * 编辑地址
         */
        String EDIT_ADDRESS = HOST_URL+"/Member/editAddress";

        /**
         * 添加地址
         */
        String ADD_ADDRESS = HOST_URL+"/Member/addAddress";


        /**
         * 申请退货
         */
        String APPLY_REFUND_GOODS = HOST_URL + "/Order/applyRefundGoods";

        /**
         * 上传
         */
        String UPLOAD = HOST_URL+"/Upload/upload";

        /**
         * 退出登录
         */
        String LOGOUT = HOST_URL + "/Member/logout";

        /**
         * 普通会员订单详情
         */
        String DETAIL = HOST_URL+"/Order/orderDetail";

        /**
         * 代理订单详情
         */
        String IS_LAND_DETAIL = HOST_URL+"/Island/orderDetail";

        /**
         * 普通会员付款
         */
        String PAY = HOST_URL+"/Pay/getPayParams";

        /**
         * 岛链付款
         */
        String IS_LAND_PAY = HOST_URL+"/Pay/getIslandPayParams";

        /**
         * 岛链充值
         */
        String RECHARGE_PARAMS = HOST_URL+"/Pay/getRechargePayParams";

        /**
         * 付款方式列表
         */
        String PAY_TYPE_LIST = HOST_URL+"/Pay/getPayTypeList";

        /**
         * 版本检查
         */
        String VERSION_CHECK = HOST_URL+"/Public/queryVersion";

        /**
         * 用户信息
         */
        String USER_INFO = HOST_URL+"/Member/userInfo";

        /**
         * 每日爱心
         */
        String GET_DAILY_TOKEN_LIST = HOST_URL+"/Island/getDailyTokenList";

        /**
         * 每日爱心（领取）
         */
        String RECEIVE_DAILY_TOKEN = HOST_URL+"/Island/receiveDailyToken";

        /**
         * 今日订单 领取爱心弹窗定时启动
         */
        String RECEIVE_DAILY_TOKEN_DIALOG = HOST_URL+"/Member/receiveTokenDialog";

        /**
         * 完善信息
         */
        String AUTH2 = HOST_URL+"/Wallet/auth2";

        /**
         * 完善信息验证码
         */
        String AUTH4 = HOST_URL+"/Wallet/auth4";


        /**
         * 钱包信息
         */
        String WALLET_INFO = HOST_URL+"/Wallet/walletInfo";

        /**
         * 钱包日志
         */
        String WALLET_LOG = HOST_URL+"/Wallet/walletLog";

        /**
         * 提现
         */
        String APPLY_WITHDRAW = HOST_URL+"/Wallet/applyWithdraw";

        /**
         * 提现列表
         */
        String WITHDRAW_LIST = HOST_URL+"/Wallet/applyWithdrawList";

        /**
         * 发送提现密码验证码
         */
        String SEND_WITHDRAW_CODE = HOST_URL+"/Sms/sendFindWithdrawPwdCode";

        /**
         * 验证提现验证码
         */
        String VALID_WITHDRAW_CODE = HOST_URL+"/Wallet/validFindWithdrawPwdCode";

        /**
         * 修改购物车商品数量
         */
        String MODIFY_GOODS_NUMBER = HOST_URL+"/Cart/modifyGoodsNumber";

        /**
         *购物车
         */
        String CAR_LIST = HOST_URL+"/Cart/cartList";

        /**
         * 删除购物车
         */
        String DEL_CAR_GOODS = HOST_URL+"/Cart/delCartGoods";

        /**
         *绑定设备
         */
        String BIND_DEVICE = HOST_URL+"/Member/bindDevice";

        /**
         *解绑定设备
         */
        String UN_BIND_DEVICE = HOST_URL+"/Member/unbindDevice";

        /**
         * 获取热点商品列表
         * 正常会员看的商品列表（黑色）
         */
        String GET_TK_RECOMMEND_GOODS_LIST = HOST_URL+"/Index/tkRecommendGoodsList";

        /**
         * 获取热点商品列表
         * 比正常会员高一级（广告红包金色）的接口
         */
        String GET_TK_RECOMMEND_BANNER_LIST = HOST_URL+"/Index/tkRecommendBannerList";

        /**
         * 岛链分享
         */
        String SHARE = HOST_URL+"/Island/share";

        /**
         * 充值下单
         */
        String RECHARGE_MAKE_ORDER = HOST_URL+"/OrderRecharge/makeOrder";

        /**
         * 充值详情
         */
        String RECHARGE_ORDER_DETAIL = HOST_URL+"/OrderRecharge/getOrderDetail";

        /**
         * 关键字列表
         */
        String KEYWORD_LIST = HOST_URL+"/IslandKeyword/getList";

        /**
         * 添加关键字
         */
        String ADD_KEYWORD = HOST_URL+"/IslandKeyword/addKeyword";

        /**
         * 删除关键字
         */
        String DEL_KEYWORD = HOST_URL+"/IslandKeyword/deleteKeyword";

        /**
         * 充值列表
         */
        String RECHARGE_AMOUNT_LIST = HOST_URL+"/OrderRecharge/rechargeAmountList";

        /**
         *兑换场所列表
         */
        String PHONE_CONFIG_LIST = HOST_URL+"/Public/exchangePhoneCardList";

        /**
         * 公共跑马灯
         */
        String GET_ISLAND_LAST_MESSAGE = HOST_URL+"/IslandOrder/getIslandNotice";

        /**
         * 获取定时时间
         */
        String GET_CRON_TIME = HOST_URL+"/Island/cronTime";

        /**
         * 随机获取弹窗
         */
        String RAND_DIALOG = HOST_URL+"/Member/randDialog";

        /**
         * 关闭弹窗
         */
        String CLOSE_DIALOG = HOST_URL+"/Member/closeDialog";

        /**
         * 获取钱包提示信息
         */
        String GET_TOKEN_CONFIG = HOST_URL+"/TokenWallet/getTransferConfigInfo";

        /**
         * 确认交易密码
         */
        String CHECK_TRANSACTION_PWD = HOST_URL+"/Order/withdrawPwdToken";


        /**
         * 交易token
         */
        String TRANSACTION_TOKEN = HOST_URL+"/Island/transferToken";

        /**
         * 根据钱包地址获取用户信息
         */
        String GET_USER_INFO_BY_TOKEN_ADDRESS = HOST_URL+"/TokenWallet/getUserInfoByTokenAddress";

        /**
         * 话费充值列表
         */
        String PHONE_RECHARGE_LIST = HOST_URL+"/PhoneRecharge/getList";

        /**
         * 话费充值
         */
        String PHONE_RECHARGE = HOST_URL+"/PhoneRecharge/recharge";


        /**
         * 兑换话费场所
         */
        String EXCHANGE_PHONE_RECHRAGE_CARD = HOST_URL+"/PhoneRecharge/exchangePhoneRechargeCard";

        /**
         * 话费充值分享
         */
        String SHARE_PHONE_RECHRAGE = HOST_URL+"/PhoneRecharge/getShareContent";

        /**
         * 话费充值分享成功
         */
        String SHARE_PHONE_RECHARGE_SUCCESS = HOST_URL+"/PhoneRecharge/shareSuccess";
    }
}
