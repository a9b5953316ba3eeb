/*
 * Holds one settings record from the server as strings; SettingFragment fills sound and vibrate
 * and compares them with "1".
 */
package com.rallarix.confirmr.MainScreens.Settings;

public class GetSettings_info_class {

    String id;
    String user_id;
    String sound;
    String vibrate;


    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }



    public void setuser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getuser_id() {
        return user_id;
    }




    public void setsound(String sound) {
        this.sound = sound;
    }

    public String getsound(){
        return sound;
    }


    public void setvibrate(String vibrate) {
        this.vibrate = vibrate;
    }

    public String getvibrate(){
        return vibrate;
    }

}
