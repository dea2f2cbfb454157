/*
 * Holds eight strings for a third-party login, all set once by the constructor.
 */
package com.seltavo.dl_android.api.body;

public class BodyThirdLogin {

    private String platform,union_id,app_id,openid,third_party,nickname,avatar,response;

    public BodyThirdLogin(String platform, String app_id, String openid, String union_id, String third_party, String nickname, String avatar, String response) {
        this.platform = platform;
        // Parameter order (platform, app_id, openid, union_id, ...) differs from the field
        // declaration order; each argument still goes to its same-named field.
        this.union_id = union_id;
        this.app_id = app_id;
        this.openid = openid;
        this.third_party = third_party;
        this.nickname = nickname;
        this.avatar = avatar;
        this.response = response;
    }
}
