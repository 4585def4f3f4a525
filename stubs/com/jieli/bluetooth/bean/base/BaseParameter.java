// Stand-in for the vendor SDK's BaseParameter: the base of command parameters.
package com.jieli.bluetooth.bean.base;

public class BaseParameter {
}
