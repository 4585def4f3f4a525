// Stand-in for the vendor SDK's CommandBase: an RCSP command with its parameter, and the status and response the device answers.
package com.jieli.bluetooth.bean.base;

public class CommandBase {
    private static int nextSn;
    private final int id;
    private final String name;
    private final BaseParameter param;
    private final int opCodeSn = ++nextSn;
    private int status;
    private CommonResponse response;

    public CommandBase(int id, String name, BaseParameter param) {
        this.id = id;
        this.name = name;
        this.param = param;
    }

    public int getId() { return id; }

    public String getName() { return name; }

    public BaseParameter getParam() { return param; }

    public int getOpCodeSn() { return opCodeSn; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public CommonResponse getResponse() { return response; }

    public void setResponse(CommonResponse response) { this.response = response; }
}
