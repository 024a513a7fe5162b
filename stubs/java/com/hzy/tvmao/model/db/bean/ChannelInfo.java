// Stand-in for the Kookong IR SDK (com.hzy.tvmao, not served by Maven Central):
// a TV channel of the SDK's channel table.
package com.hzy.tvmao.model.db.bean;

import java.io.Serializable;

public class ChannelInfo implements Serializable {
    public int channelId;
    public String countryId;
    public short isHd;
    public String name;
    public String logo;
    public String llogo;
    public int pulse;
}
