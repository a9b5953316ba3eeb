package com.rallarix.confirmr.MainScreens.Redeem;

/**
 * One voucher from the getvouchers response. The image at imageUrl is shown in the voucher row,
 * and check marks the voucher the member picked.
 */
public class VoucherItem {

    String id = "";
    String voucherName = "";
    String image = "";
    String imageUrl = "";
    boolean check = false;

    public VoucherItem(String id, String voucherName, String image, String imageUrl) {
        this.id = id;
        this.voucherName = voucherName;
        this.image = image;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getImgurl() {
        return imageUrl;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
