// Stand-in for the vendor file-browse library's SDCardBean: a storage card of the device (an opaque value here).
package com.jieli.filebrowse.bean;

public class SDCardBean {}
