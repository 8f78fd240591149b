/*
 * Stand-in (stubs/) for the gateway's Login.jws, Welcome.jws and Feedback.jws: not the real gateway.
 */
package gateway;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Users {

    /** "PWD KEY EXT": the stored password, a new session key and the results format; "" for an unknown user. */
    public String getPwd(String username, String password, String WSname) {
        String[] user = Store.users.get(username);
        if (user == null) {
            return "";
        }
        return user[0] + " " + Store.login(username) + " .tar.gz";
    }

    public String welcome(String key, String username, String pwd, String WSname) {
        if (!Store.ok(username, pwd, key)) {
            return "NOT OK";
        }
        String[] user = Store.users.get(username);
        return user[1] + "." + user[2];
    }

    /** Appends the feedback to feedback.txt in the stand-in's folder. */
    public String sendfb(String username, String pwd, String key, String subject, String message, String sub_date, String WSname) {
        if (!Store.ok(username, pwd, key)) {
            return "NOT OK";
        }
        try {
            FileWriter out = new FileWriter(new File(Store.dir, "feedback.txt"), true);
            out.write(sub_date + "\t" + username + "\t" + subject + "\t" + message + "\n");
            out.close();
            return "";
        } catch (IOException e) {
            return "DBERR";
        }
    }
}
