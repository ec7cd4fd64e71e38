package model;

/**
 * Holds an outgoing text message: the destination number and the message body.
 */
public class SMS {

    public String toSMS; // so thue bao chinh xac
    public String dataSMS; // noi dung sms
}
