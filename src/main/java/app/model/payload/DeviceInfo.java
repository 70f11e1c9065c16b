/*
 * Public fields describing a device; platform defaults to ANDROID, the others start null.
 */
package app.model.payload;

public class DeviceInfo {


    /** 操作系统类型 */
    public String platform ="ANDROID";
    /** 手机品牌 */
    public String brand;
    /** 手机型号 */
    public String model;
    /** 手机系统版本号 */
    public String osVersion;
}
