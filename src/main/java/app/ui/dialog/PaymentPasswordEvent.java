package app.ui.dialog;

/**
 * Posted on the EventBus when the payment password dialog has six digits: the encrypted
 * password, and the type the opening screen gave the dialog (to tell its requests apart).
 */
public class PaymentPasswordEvent {

    private int type;
    private String password;

    public int getType() {
        return type;
    }

    public PaymentPasswordEvent setType(int type) {
        this.type = type;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public PaymentPasswordEvent setPassword(String password) {
        this.password = password;
        return this;
    }
}
