/*
 * Central table of server endpoints: each URL is a base taken from StartupPictureStore with a
 * fixed path appended, grouped by path prefix such as user, cyclePlay, product, goods, message,
 * task, payment and coupon. All fields are mutable statics evaluated once when the class
 * initializes. They therefore capture whatever StartupPictureStore holds at that moment, and
 * setting the reward.server property redirects every derived endpoint together.
 */
package com.melmera.reward.utils;

/**
 * 请求地址类
 */

public class ApiUrls {
        /**
         * These two values are fixed literals and do not follow the reward.server property. This
         * differs from StartupPictureStore.requestUrl, which does switch hosts.
         */
        public static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
        public static String ADMIN_HOST = "https://admin.rewardapp.example";

    /**
     * Reading StartupPictureStore here forces that class to initialize first. The value is copied,
     * so reassigning API_BASE_URL later changes neither BASE_URL nor any endpoint built from it.
     */
    public static String BASE_URL = StartupPictureStore.API_BASE_URL;
    /**
     * Taken from a separate field, API_SERVER_URL, although with or without reward.server both
     * sources currently resolve to the same host.
     */
    public static String API_HOST = StartupPictureStore.API_SERVER_URL;
    /**
     * Copies API_HOST's value at init time, so a later assignment to API_HOST leaves
     * IMAGE_BASE_URL unchanged.
     */
    public static String IMAGE_BASE_URL = API_HOST;


    //----------------公共接口地址-----------------
    public static String GET_VERIFICATION_CODE_URL = BASE_URL + "/user/getVerificationCode";
    /**
     * Static fields initialize top to bottom, so an endpoint must be declared below BASE_URL. A
     * field placed above it would concatenate null and yield the string "null/user/register".
     */
    public static String REGISTER_URL = BASE_URL + "/user/register";
    public static String REGISTER_THIRD_LOGIN_URL = BASE_URL + "/user/register4ThirdLogin";
    public static String REGISTER_VERIFICATION_CODE_URL = BASE_URL + "/user/VerificationCodeRegister";
    public static String PASSWORD_LOGIN_URL = BASE_URL + "/user/passWordLogin";
    public static String FIX_PASSWORD_URL = BASE_URL + "/user/fixPassWord";
    public static String CHECK_VERIFICATION_CODE_URL = BASE_URL + "/user/checkVerificationCode";
    public static String GET_TOKEN_URL = BASE_URL + "/user/getToken";
    /**
     * The cyclePlay endpoints cover head info, a paged player list and an unpaged list.
     */
    public static String HEAD_INFO_URL = BASE_URL + "/cyclePlay/getHeadInfo";
    public static String CYCLE_PLAYER_PAGE_URL = BASE_URL + "/cyclePlay/getCyclePlayerByPage";
    public static String ALL_ATTENTION_CARD_URL = BASE_URL + "/user/getAllAttentionCardByUserId";
    public static String CYCLE_PLAYER_URL = BASE_URL + "/cyclePlay/getCyclePlayer";
    public static String PRODUCT_LIST_URL = BASE_URL + "/product/getproductlist";
    public static String ACTIVITY_LIST_URL = BASE_URL + "/activity/getactivityList";
    public static String PRODUCT_TYPE_LIST_URL = BASE_URL + "/product/getproducttypelist";
    public static String HOT_SEARCH_URL = BASE_URL + "/comm/gethotSearchs";
    public static String UPLOAD_IMAGE_BASE64_URL = BASE_URL + "/user/uploadImg2Base64";
    public static String ALL_CARD_WITH_NAME_URL = BASE_URL + "/user/getAllCardWithCardName";
    public static String BIND_CARD_BY_USER_URL = BASE_URL + "/user/getBindCardByUserId";
    public static String DEL_ATTENTION_CARD_URL = BASE_URL + "/user/delAttentionCard";
    public static String ATTENTION_CARD_URL = BASE_URL + "/user/attentionCard";
    public static String BIND_CARD_URL = BASE_URL + "/user/bindCard";
    public static String CITY_LIST_URL = BASE_URL + "/activity/getcitylist";
    public static String DEL_BIND_CARD_URL = BASE_URL + "/user/delBindCard";
    public static String STARTUP_PICTURE_URL = BASE_URL + "/comm/getStartUpPicture";
    public static String CHECK_VERSION_URL = BASE_URL + "/comm/checkVersion";
    public static String ADD_FEEDBACK_URL = BASE_URL + "/user/addFeedBack";
    public static String CARD_BY_TYPE_URL = BASE_URL + "/user/getCardWithCardNameByType";
    public static String RESET_PASSWORD_URL = BASE_URL + "/user/resetPassWord";
    public static String UPDATE_USER_URL = BASE_URL + "/user/updateUser";
    public static String REFRESH_USER_URL = BASE_URL + "/user/refreshUser";
    public static String ADD_USER_CLICK_URL = BASE_URL + "/user/addUserClick";
    public static String VISITOR_REGISTER_URL = BASE_URL + "/user/visitorRegister";
    public static String COMPARE_ALL_USER_URL = BASE_URL + "/user/compareAllUser";
    public static String ALL_CARD_BY_USER_URL = BASE_URL + "/user/getAllCardByUserId";
    /**
     * The /message prefix also holds ADD_DEVICE_PUSH_ID_URL further down, alongside the count,
     * typed list and new-message flag here.
     */
    public static String MESSAGE_COUNT_URL = BASE_URL + "/message/getMessageCntByUser";
    public static String MESSAGE_LIST_URL = BASE_URL + "/message/getMessageListByType";
    public static String HAS_NEW_MESSAGE_URL = BASE_URL + "/message/isHasNewMessage";
    /**
     * This is the only endpoint under the /userCard prefix.
     */
    public static String JF_EXCHANGE_LIST_URL = BASE_URL + "/userCard/getJFexchangeList";
    /**
     * Orders live under two prefixes. /order holds list, cancel, delete, share update and exchange
     * list, while the /goods order endpoints below are separate paths.
     */
    public static String ORDER_LIST_URL = BASE_URL + "/order/getList";
    public static String CANCEL_ORDER_URL = BASE_URL + "/order/cancleOrder";
    public static String DEL_ORDER_URL = BASE_URL + "/order/delOrder";
    public static String INFORMATION_LIST_URL = BASE_URL + "/information/getList";
    public static String SHARE_ORDER_UPDATE_URL = BASE_URL + "/order/shareUpdate";
    public static String CARD_ID_LIST_BY_NAME_URL = BASE_URL + "/user/getCardIdListByName";
    public static String PRODUCT_ATTENTION_URL = BASE_URL + "/userAttention/getProductAttention";
    public static String ACTIVITY_ATTENTION_URL = BASE_URL + "/userAttention/getActivityAttention";
    public static String ADD_USER_ATTENTION_URL = BASE_URL + "/userAttention/addUserAttention";
    public static String DEL_USER_ATTENTION_URL = BASE_URL + "/userAttention/delUserAttention";
    /**
     * Two third-party login paths exist, thirdLogin and thirdLogin230, next to bind, unbind and
     * list. Registration for third-party users is the /user/register4ThirdLogin entry above.
     */
    public static String THIRD_LOGIN_URL = BASE_URL + "/thirdAccount/thirdLogin";
    public static String THIRD_LOGIN_230_URL = BASE_URL + "/thirdAccount/thirdLogin230";
    public static String BIND_THIRD_ACCOUNT_URL = BASE_URL + "/thirdAccount/bindThirdAccount";
    public static String DEL_THIRD_ACCOUNT_URL = BASE_URL + "/thirdAccount/delThirdAccount";
    public static String THIRD_ACCOUNT_LIST_URL = BASE_URL + "/thirdAccount/getThirdAccountList";
    public static String FEEDBACK_LIST_URL = BASE_URL + "/user/getFeedbackList";
    public static String REPLACE_PHONE_URL = BASE_URL + "/user/replacePhone";
    /**
     * Every /task path is grouped here: task list, score list, completion, completion detail by id
     * and score info.
     */
    public static String USER_TASK_LIST_URL = BASE_URL + "/task/getUserTaskList";
    public static String USER_SCORE_LIST_URL = BASE_URL + "/task/getUserScoreList";
    public static String TASK_COMPLETED_URL = BASE_URL + "/task/taskCompleted";
    public static String TASK_COMPLETE_DETAIL_URL = BASE_URL + "/task/getTaskCompleteDetailById";
    public static String USER_SCORE_INFO_URL = BASE_URL + "/task/getUserScoreInfo";
    public static String EXCHANGE_LIST_URL = BASE_URL + "/order/getExchangeList";
    public static String INIT_DATA_URL = BASE_URL + "/comm/initDataInfo";
    /**
     * This run of /user endpoints covers invitations, bounty, wallet, withdrawal and
     * payout-account binding, including its own verification-code path, distinct from
     * GET_VERIFICATION_CODE_URL.
     */
    public static String INVITE_PAGE_URL = BASE_URL + "/user/invitePage";
    public static String BOUNTY_DETAIL_URL = BASE_URL + "/user/bountyDetail";
    public static String FIRST_LEVEL_URL = BASE_URL + "/user/myFistLevel";
    public static String AVAILABLE_AND_FREEZE_URL = BASE_URL + "/user/getAvailableAndFreeze";
    public static String WITHDRAW_PAGE_URL = BASE_URL + "/user/withDrawPage";
    public static String BIND_ACCOUNT_URL = BASE_URL + "/user/bindAccount";
    public static String BIND_VERIFICATION_CODE_URL = BASE_URL + "/user/getBindVerificationCode";
    public static String WITHDRAW_CASH_URL = BASE_URL + "/user/withDrawCash";
    public static String WALLET_DETAIL_URL = BASE_URL + "/user/getWalletDetail";
    public static String USER_REDPACKAGE_URL = BASE_URL + "/user/getUserRedpackage";
    /**
     * The /goods prefix carries the largest group: order lists and details, creating stock and buy
     * orders, after-sale, gifting orders to others, coupons on goods and sharing rewards.
     */
    public static String GOODS_ORDER_LIST_URL = BASE_URL + "/goods/getOrderList";
    public static String GOODS_CATEGORY_LIST_URL = BASE_URL + "/goods/getGoodsCategoryList";
    public static String ADD_STOCK_ORDER_URL = BASE_URL + "/goods/addGoodsOrderForStock";
    public static String GOODS_INFO_LIST_URL = BASE_URL + "/goods/getGoodsInfoList";
    public static String BLACK_WHITE_LIST_URL = BASE_URL + "/goods/inBlackWhiteList";
    public static String ADD_BUY_ORDER_URL = BASE_URL + "/goods/addGoodsOrderForBuy";
    public static String MY_ORDER_URL = BASE_URL + "/goods/getMyOrder";
    public static String USER_ORDER_OPER_URL = BASE_URL + "/goods/userOrderOper";
    public static String MAKE_MONEY_MSG_URL = BASE_URL + "/goods/getmakemoneyMsg";
    public static String ADD_DEVICE_PUSH_ID_URL = BASE_URL + "/message/addDevicePushId";
    /**
     * Payment creation is under /payment, while WX_ORDER_QUERY_URL below sits under /payNotify.
     */
    public static String ALI_APP_PAY_URL = BASE_URL + "/payment/aliAppPay";
    public static String WX_APP_PAY_URL = BASE_URL + "/payment/wxAppPay";
    public static String DEDUCTION_POINT_URL = BASE_URL + "/goods/getGoodsDeductionPoint";
    public static String COMMON_STR_URL = BASE_URL + "/comm/getCommonStr";
    public static String ORDER_INFO_FOR_PAY_URL = BASE_URL + "/goods/getOrderInfoForPay";
    public static String ORDER_VALUE_URL = BASE_URL + "/goods/getOrderValue";
    public static String ORDER_MONEY_TOTAL_URL = BASE_URL + "/goods/getOrderMoneyTotalBy";
    public static String WITHDRAW_CASH_INFO_URL = BASE_URL + "/user/getWithdrawCashInfoById";
    public static String WX_ORDER_QUERY_URL = BASE_URL + "/payNotify/wxOrderQuery";
    public static String PAY_ACCOUNT_URL = BASE_URL + "/user/getPayAccount";
    public static String ADD_MESSAGE_REMIND_URL = BASE_URL + "/goods/addMessageRemind";
    public static String UPDATE_BUY_ORDER_USED_URL = BASE_URL + "/goods/updateBuyOrderUsed";
    public static String ORDER_COUNT_URL = BASE_URL + "/goods/getOrderCnt";
    public static String SHARE_ORDER_REWARD_URL = BASE_URL + "/goods/shareOrderReward";
    public static String ADD_AFTERSALE_URL = BASE_URL + "/goods/addaftersaleInfo";
    public static String ORDER_LIST_FOR_GIVE_URL = BASE_URL + "/goods/getOrderListForGive";
    public static String ORDER_LIST_FOR_RECEIVE_URL = BASE_URL + "/goods/getOrderListForReceive";
    public static String GIVE_ORDER_URL = BASE_URL + "/goods/giveOrder2Other";
    public static String CANCEL_ORDER_GIVEN_URL = BASE_URL + "/goods/cancelOrderGiven";
    public static String CANCEL_AFTERSALE_URL = BASE_URL + "/goods/cancelAftersale";
    public static String SHARE_ACTIVE_REWARD_URL = BASE_URL + "/goods/shareActiveReward";
    public static String UPDATE_QUIT_TIME_URL = BASE_URL + "/user/updateUserQuitTime";
    /**
     * The three /coupon endpoints cover the user's coupon list, the goods a coupon applies to, and
     * the coupon count.
     */
    public static String USER_COUPON_LIST_URL = BASE_URL + "/coupon/getUserCouponList";
    public static String COUPON_GOODS_LIST_URL = BASE_URL + "/coupon/getCouponGoodsList";
    public static String USER_COUPON_COUNT_URL = BASE_URL + "/coupon/getUserCouponCount";
    public static String ORDER_LIST_FOR_PAY_URL = BASE_URL + "/goods/getOrderListForPay";
    /**
     * This is the last entry; a new endpoint follows the same BASE_URL plus path pattern.
     */
    public static String CANCEL_ORDER_BY_NO_URL = BASE_URL + "/goods/cancelOrderByNo";

}
