// Stand-in for the vendor SDK's AttrBean: one typed attribute of a system-info reply.
package com.jieli.bluetooth.bean.base;

public class AttrBean {
    private final int type;
    private final byte[] attrData;

    public AttrBean(int type, byte[] attrData) {
        this.type = type;
        this.attrData = attrData;
    }

    public int getType() { return type; }

    public byte[] getAttrData() { return attrData; }
}
