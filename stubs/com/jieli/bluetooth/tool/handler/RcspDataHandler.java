// Stand-in for the vendor SDK's RcspDataHandler: b() takes an RCSP packet whose sending failed and hands it to the failure listener.
package com.jieli.bluetooth.tool.handler;

import com.jieli.bluetooth.tool.DataHandler;

public class RcspDataHandler extends DataHandler {}
