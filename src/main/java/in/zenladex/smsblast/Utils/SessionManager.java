/*
 * Stores the user's email, Facebook id and photo, ids and names in the private preferences file
 * Data. Every save opens a new editor, kept in the editor field, and commits synchronously, so the
 * values are on disk when the call returns. Getters return an empty string for any missing key.
 */
package in.zenladex.smsblast.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {
    SharedPreferences prefs;
    SharedPreferences.Editor editor;




    public SessionManager(Context context){
        prefs=context.getSharedPreferences("Data",Context.MODE_PRIVATE);
    }

    public void saveEmail(String email){
        editor=prefs.edit();
        editor.putString("useremail",email);
        editor.commit();
    }

    public void saveFacebookId(String facebookid){
        editor=prefs.edit();
        editor.putString("facebookid",facebookid);
        editor.commit();
    }

    public void saveFacebookPhoto(String facebookphoto){
        editor=prefs.edit();
        editor.putString("facebookphoto",facebookphoto);
        editor.commit();
    }

    public void saveUser(String userid,String usercode,String firstname,String lastname){
        editor=prefs.edit();
        editor.putString("userid",userid);
        editor.putString("usercode",usercode);
        editor.putString("firstname",firstname);
        editor.putString("lastname",lastname);
        editor.commit();
    }

    /**
     * Overwrites the names saveUser wrote, leaving userid and usercode as they were.
     */
    public void saveName(String firstname,String lastname){
        editor=prefs.edit();
        editor.putString("firstname",firstname);
        editor.putString("lastname",lastname);
        editor.commit();
    }


    public String getUserId(){
        return prefs.getString("userid","");
    }

    public String getFirstName(){
        return prefs.getString("firstname","");
    }
    public String getLastName(){
        return prefs.getString("lastname","");
    }

    public String getEmail(){
        return prefs.getString("useremail","");
    }

    /**
     * Joins the two names with a space, so with neither saved the result is a single space.
     */
    public String getFullName(){
        return prefs.getString("firstname","")+" "+prefs.getString("lastname","");
    }

    public String getFacebookId(){
        return prefs.getString("facebookid","");
    }

    public String getFacebookPhoto(){
        return prefs.getString("facebookphoto","");
    }

    /**
     * Removes every key in the file, the Facebook fields included, not only the user fields.
     */
    public void clear(){
        editor=prefs.edit();
        editor.clear();
        editor.commit();
    }

}
