// Stand-in for the vendor file-browse library's PathData: a path in the device's file tree (an opaque value here).
package com.jieli.filebrowse.bean;

public class PathData {}
