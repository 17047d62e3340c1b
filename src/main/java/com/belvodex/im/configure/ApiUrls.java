package com.belvodex.im.configure;

import java.util.HashMap;
import java.util.Map;

/**
 * Server addresses. Relative paths are resolved by HttpUtil against apiRoot; the absolute ones
 * are rebuilt from ServerConfig's hosts by MyApplication.init() and LineUtils whenever a line is
 * applied.
 */
public final class ApiUrls {

    private ApiUrls() {
    }

    // ---- roots, set at start and on a line switch -------------------------------------------
    public static String apiRoot = ServerConfig.apiHost + "/";
    public static String qrCodeUrl;
    public static String userUrl;
    public static String groupUrl;
    public static String worldPhoneCodeUrl = "api/general/getWorldPhoneCode";
    public static String ossHost;
    public static String uploadType = "app";
    public static String uploadFolder = "chat";
    public static final String uploadPath = "/api/files/fileUpload";
    public static final String downloadPath = "/api/files/download";
    public static String uploadUrl;
    public static String downloadUrl;
    public static String fileUploadPath;
    public static String fileUploadUrl;
    public static String saveUploadPath;
    public static String saveUploadUrl;
    /** The outside bank-card check (AddBankCardDetailDialog); a setting, so a run can point it elsewhere. */
    public static String cardCheckHost = "https://ccdcapi.alipay.com/";

    // ---- values from the app config / line picker ------------------------------------------
    /** 1: registration needs an SMS code; 0: it does not (appConfig useMobileRegister). */
    public static int useMobileRegister = 1;
    public static int currentLineIndex = 0;
    public static final String PAGE_SIZE = "20";

    // ---- start, login and account ---------------------------------------------------------
    /** GET: the server lines ({name, version, server:[...]}), no envelope. */
    public static final String ROUTE_LINES_URL = "api/config/lineConfig";
    public static final String SEND_SMS_CODE = "api/general/getSmsCode";
    public static final String RESET_PASSWORD = "api/auth/resetPwd";
    public static final String OPEN_AD_URL = "api/config/openAd";
    public static final String authInfoUrl = "api/auth/getAuthInfo";
    public static final String certifyIdUrl = "api/auth/certifyId";
    public static final String authStatusUrl = "api/auth/updateAuthStatus";

    // ---- moments ----------------------------------------------------------------------------
    public static final String URL_FRIEND_CIRCLE_LIST = "api/circle/friendCircleList";
    public static final String URL_USER_CIRCLE_LIST = "api/circle/userCircleList";
    public static final String DYNAMIC_RELEASE_URL = "api/circle/release";
    public static final String DELETE_DYNAMIC = "api/circle/delete";
    public static final String PRAISE = "api/circle/praise";
    public static final String ADD_COMMENT = "api/circle/addComment";
    public static final String DELETE_COMMENT = "api/circle/deleteComment";
    public static final String COMMENT_PAGE = "api/circle/commentPage";
    public static final String FRIEND_CIRCLE_COVER = "api/circle/getCover";
    public static final String URL_CHANGE_CIRCLE_COVER = "api/circle/changeCover";
    public static final String CIRCLE_ALBUM_LIST = "api/circle/albumList";

    // ---- collections and stickers -----------------------------------------------------------
    public static final String COLLECT_ADD = "api/collect/add";
    public static final String COLLECT_DELETE = "api/collect/delete";
    public static final String COLLECT_LIST = "api/collect/list";
    public static final String STICKER_LIST = "api/emoji/stickerList";
    public static final String GET_FAVORITE_STICKERS_URL = "api/emoji/favoriteList";
    public static final String ADD_FAVORITE_STICKER_URL = "api/emoji/addFavorite";
    public static final String DEL_FAVORITE_STICKER_URL = "api/emoji/deleteFavorite";
    public static final String EMOTION_MORE_SET_URL = "api/emoji/setList";
    public static final String MORE_EMOTION_URL = "api/emoji/setListByType";
    public static final String EMOJI_SET_STICKER_LIST = "api/emoji/setStickerList";
    public static final String EMOJI_SET_ADD_OR_DELETE = "api/emoji/addOrDeleteSet";

    // ---- wallet ------------------------------------------------------------------------------
    public static final String USER_BANK_LIST = "api/account/bankCardList";
    public static final String ADD_BANK_CARD = "api/account/addBankCard";
    public static final String removeBankCardUrl = "api/account/removeBankCard";
    /** Prefix of a bank's logo name, followed by the bank code. */
    public static final String BANK_CARD_AVATAR_URL = "bank/";
    public static final String WITHDRAW = "api/account/withdraw";
    public static final String WITHDRAW_RATE = "api/account/withdrawRate";
    public static final String WITHDRAW_RECORD = "api/account/withdrawRecord";
    public static final String RECHARGE_RECORD_URL = "api/account/rechargeRecord";
    public static final String BILL_TYPES = "api/account/billTypes";
    public static final String BILL_RECORDS = "api/account/billRecords";
    public static final String BILL_DETAIL = "api/account/billDetail";

    /**
     * Headers every request starts with; the OkHttp interceptor adds the language and the bearer
     * token per request.
     */
    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        return headers;
    }
}
