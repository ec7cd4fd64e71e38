/*
 * Offers a static sendSMS taking message data, a recipient and two commands, and its body is
 * empty.
 */
package lib2;

import network.Command;

public class SMS {

    public SMS() {
    }

    public static void sendSMS(String data, String to, Command cmdOK, Command cmdCancel) {
    }

}
