/*
 * The WeChat counterpart of AccountQQCommand: its eight private fields become the JSON keys of the
 * sign-in answer. sex is an int, so it serializes as a JSON number and is 0 when never set. String
 * fields left null are dropped from the output, because Gson skips nulls by default.
 */
package com.velrezo.garnolor;

/**
 * A WeChat account as login answers it to JavaScript; Gson writes the fields under these names.
 */
public class AccountWxCommand {
    private String openid;
    private String nickname;
    private int sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private String unionid;

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
