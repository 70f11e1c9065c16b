package top.zibin.luban;

public final class R {
    public static final class string {
        public static final int app_name = 2131689571;

        private string() {
        }
    }

    private R() {
    }
}
