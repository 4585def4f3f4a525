// Stand-in for the vendor SDK's DataHandler: b() takes a packet whose sending failed and hands it to the failure listener.
package com.jieli.bluetooth.tool;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.data.SendDataInfo;
import java.util.function.BiConsumer;

public class DataHandler {
    public BiConsumer<SendDataInfo, BaseError> onSendFailed;

    public void b(SendDataInfo info, BaseError error) {
        if (onSendFailed != null) onSendFailed.accept(info, error);
    }
}
