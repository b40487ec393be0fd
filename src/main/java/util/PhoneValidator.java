package util;

/**
 * A mainland mobile number: 11 digits starting with 1.
 */
public class PhoneValidator {

    public boolean isValid(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    public String getErrorMessage() {
        return "请输入正确的手机号码";
    }
}
