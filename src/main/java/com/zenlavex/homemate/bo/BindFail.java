/*
 * Records one failed bind: its bind id, item id, result code and the SceneBind involved. It does
 * not extend BaseBo, so it carries only these four fields.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 绑定失败的一项：绑定id、失败的错误码(result)、对应的item和场景绑定
 */
public class BindFail implements Serializable {

    private static final long serialVersionUID = 1L;
    private String bindId;
    private int itemId;
    private int result;
    private SceneBind sceneBind;

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public SceneBind getSceneBind() {
        return sceneBind;
    }

    public void setSceneBind(SceneBind sceneBind) {
        this.sceneBind = sceneBind;
    }

    @Override
    public String toString() {
        // sceneBind is printed through its own toString, or as null; the appended empty string
        // leaves the output unchanged.
        return "BindFail{" + "bindId=" + bindId + ", " + "itemId=" + itemId + ", " + "result=" + result + ", " + "sceneBind=" + sceneBind + "}" + "";
    }
}
