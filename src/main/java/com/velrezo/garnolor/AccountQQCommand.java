/*
 * Carries a QQ sign-in result to JavaScript. The login code fills it through the setters, and the
 * private fields are then serialized as JSON. Renaming a field changes the key that JavaScript
 * reads, and GarnolorAuthOrShareTest expects exactly these eight keys. There are no getters,
 * because the object is only filled and then serialized.
 */
package com.velrezo.garnolor;

/**
 * A QQ account as login answers it to JavaScript; Gson writes the fields under these names.
 */
public class AccountQQCommand {
    private String openid;
    private String nickname;
    private String gender;
    private String figureurl;
    private String figureurl_1;
    private String figureurl_2;
    private String figureurl_qq_1;
    private String figureurl_qq_2;

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setFigureurl(String figureurl) {
        this.figureurl = figureurl;
    }

    public void setFigureurl_1(String figureurl_1) {
        this.figureurl_1 = figureurl_1;
    }

    public void setFigureurl_2(String figureurl_2) {
        this.figureurl_2 = figureurl_2;
    }

    public void setFigureurl_qq_1(String figureurl_qq_1) {
        this.figureurl_qq_1 = figureurl_qq_1;
    }

    public void setFigureurl_qq_2(String figureurl_qq_2) {
        this.figureurl_qq_2 = figureurl_qq_2;
    }
}
