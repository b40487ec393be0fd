package util;

/**
 * A login password: 6 to 16 letters or digits.
 */
public class PasswordValidator {

    public boolean isValid(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,16}");
    }

    public String getErrorMessage() {
        return "密码须为6-16位字母或数字";
    }
}
