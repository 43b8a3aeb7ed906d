package app.user

import app.prefs.PreferenceStore

object UserSession {
    private const val KEY_LOGIN_TYPE = "login_type"
    private const val KEY_VIP_STATUS = "user_vip_status"
    private const val KEY_REGISTER_TIME = "user_register_time"
    private const val KEY_USER_CARD_NO = "userCardNo"
    private const val KEY_IDENTITY = "user_identity"
    private const val KEY_VIP_EXPIRE = "user_vip_expire"

    /**
     * 259200 = 3 × 86400, in seconds, not milliseconds.
     */
    private const val DEFAULT_SESSION_VALID_SECONDS = 259200L // 3天

    var sessionValidSeconds: Long = DEFAULT_SESSION_VALID_SECONDS

    val instance: UserSession get() = this

    // Property forms of the getters and setters below, for the Kotlin callers that read them so.
    val loginUid: String @JvmName("loginUidValue") get() = getLoginUid()
    val username: String @JvmName("usernameValue") get() = getUsername()
    val loginAvatar: String @JvmName("loginAvatarValue") get() = getLoginAvatar()
    val emptyText: String @JvmName("emptyTextValue") get() = getEmptyText()
    var registerTime: Long
        @JvmName("registerTimeValue") get() = getRegisterTime()
        @JvmName("registerTimeAssign") set(value) = setRegisterTime(value)
    var vipStatus: Int
        @JvmName("vipStatusValue") get() = getVipStatus()
        @JvmName("vipStatusAssign") set(value) = setVipStatus(value)
    var vipExpireTime: Long
        @JvmName("vipExpireTimeValue") get() = getVipExpireTime()
        @JvmName("vipExpireTimeAssign") set(value) = setVipExpireTime(value)
    var userCardNo: String
        @JvmName("userCardNoValue") get() = getUserCardNo()
        @JvmName("userCardNoAssign") set(value) = setUserCardNo(value)

    val registerTimestamp: Long get() = getRegisterTime()

    /**
     * Only statuses 1 and 2 count as VIP; logout writes 0.
     */
    val isVipMember: Boolean get() = getVipStatus() in arrayOf(1, 2)

    /**
     * In seconds, compared directly with registerTimestamp.
     */
    private const val CUTOFF_DATE_TIMESTAMP = 1775750400L // 2026-04-10 00:00:00 GMT+08:00

    /** 获取登录用户 UID，未登录时返回 "0" */
    fun getLoginUid(): String {
        val uid = PreferenceStore.getString("login_uid")
        // An empty uid maps to "0", which isLoggedIn treats as logged out, so writing "" in
        // clearLoginState logs out.
        return if (uid.isEmpty()) "0" else uid
    }

    fun getUid(): String = getLoginUid()

    /** 获取登录用户名 */
    fun getUsername(): String = PreferenceStore.getString("login_username")

    fun getLoginAvatar(): String = PreferenceStore.getString("login_user_avatar")


    @JvmStatic
    fun isLoggedIn(): Boolean = getLoginUid() != "0"

    /**
     * 登出，清除登录状态
     */
    fun clearLoginState() {
        PreferenceStore.putString("login_uid", "")
        PreferenceStore.putString("login_username", "")
        PreferenceStore.putString("login_user_avatar", "")
        PreferenceStore.putString("login_type", "")
        PreferenceStore.putString(KEY_USER_CARD_NO, "")
        PreferenceStore.putLong("last_sync_time", 0L)
        // A zero register time makes isRegisteredBeforeCutoff true, so isLoginPromptDue returns
        // false.
        setRegisterTime(0L)       // 清除注册时间
        setVipExpireTime(0L)      // 清除 VIP 到期时间
        setVipStatus(0)           // 清除 VIP 状态
    }

    /** 获取注册时间戳 */
    fun getRegisterTime(): Long =
        PreferenceStore.getLong(KEY_REGISTER_TIME)

    /** 保存注册时间戳 */
    fun setRegisterTime(time: Long) =
        PreferenceStore.putLong(KEY_REGISTER_TIME, time)

    /** 保存登录方式 */
    fun setLoginType(type: String) =
        PreferenceStore.putString(KEY_LOGIN_TYPE, type)

    /** 获取 VIP 状态 */
    fun getVipStatus(): Int =
        PreferenceStore.getInt(KEY_VIP_STATUS)

    /** The member level sent with each request: the VIP status. */
    fun getVipLevel(): Int = getVipStatus()

    /** A logged-in user who is not VIP and is still within the free period. */
    fun isFreeUseEligible(): Boolean = isLoggedIn() && !isVipMember && isSessionValid()

    /** 设置 VIP 状态 */
    fun setVipStatus(status: Int) =
        PreferenceStore.putInt(KEY_VIP_STATUS, status)

    /**
     * 会话是否有效
     * 有效条件：注册时间戳 A，当前时间戳 C，C-A < 会话有效时间（默认3天）
     */
    fun isSessionValid(): Boolean {
        val registerTime = registerTimestamp
        // Milliseconds divided by 1000 to match the register time in seconds. Registered 100000 s
        // ago: 100000 < 259200, still valid. With a register time of 0 the gap is the whole epoch,
        // so the session is never valid.
        return (System.currentTimeMillis() / 1000 - registerTime) < sessionValidSeconds
    }

    /**
     * 判断是否同时满足以下条件
     * 条件1：用户已登录（loginUid 有效）
     * 条件2：存在有效注册时间戳 timestamp > 0
     * 条件3：注册时间戳 A 不早于 2026-04-10 00:00:00（GMT+08:00）
     * 条件4：VIP状态不为 1 或 2
     * 条件5：如果 ignoreSessionTime=false，则要求会话已超出有效时间
     *
     * @param ignoreSessionTime 为 true 时忽略会话时间检测
     */
    fun isLoginPromptDue(ignoreSessionTime: Boolean = false): Boolean {
        if (!isLoggedIn()) return false
        // Checked before the session test, because a zero register time would otherwise look like
        // an expired session.
        if (registerTimestamp <= 0L) return false
        if (isRegisteredBeforeCutoff()) return false
        if (isVipMember) return false
        // With ignoreSessionTime the prompt is due at once; otherwise only after
        // sessionValidSeconds have passed since registering.
        return ignoreSessionTime || !isSessionValid()
    }

    /** 获取用户身份 */
    fun getIdentity(): Int =
        PreferenceStore.getIntOrDefault(KEY_IDENTITY, 0)

    /** 保存用户身份 */
    fun setIdentity(identity: Int) =
        PreferenceStore.putInt(KEY_IDENTITY, identity)

    /** 获取 VIP 到期时间戳 */
    fun getVipExpireTime(): Long =
        PreferenceStore.getLong(KEY_VIP_EXPIRE)

    /** 保存 VIP 到期时间戳 */
    fun setVipExpireTime(time: Long) =
        PreferenceStore.putLong(KEY_VIP_EXPIRE, time)

    fun getEmptyText() = ""

    /** 注册时间是否在截止日期之前（即 A < 2026-04-10 00:00:00 GMT+08:00） */
    fun isRegisteredBeforeCutoff(): Boolean =
        registerTimestamp < CUTOFF_DATE_TIMESTAMP

    // 保存用户卡片号
    fun setUserCardNo(cardNo: String) {
        PreferenceStore.putString(KEY_USER_CARD_NO, cardNo)
    }

    // 获取用户卡片号
    fun getUserCardNo(): String {
        return PreferenceStore.getString(KEY_USER_CARD_NO)
    }
}
