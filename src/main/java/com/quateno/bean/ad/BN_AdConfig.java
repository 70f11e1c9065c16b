/*
 * Nested beans for the config response. ParamsBean holds slots f1 to f5, f7 and f8, with no f6. f1
 * has its own type carrying n and y, and every other slot shares F2Bean, which carries n alone.
 * All values are strings, so callers must parse them. A slot missing from the response stays null,
 * and so does its getter's result.
 */
package com.quateno.bean.ad;

/**
 * The ad config answered by {@code adsdk/api/control/cfg}: each f-slot holds its numbers as strings.
 * f1 is the grid ad interval (n) and first position (y); f2, f7, f8 the main screen's ad delays in
 * seconds; f3 the detail ad interval; f4 the daily unlock limit; f5 the background seconds before a
 * hot-start splash.
 */
public class BN_AdConfig {

    private ParamsBean params;

    public ParamsBean getParams() {
        return params;
    }

    public static class ParamsBean {

        /**
         * Only f1 needs a second value, y, so it gets its own type.
         */
        private F1Bean f1;
        private F2Bean f2;
        /**
         * f2 through f8 share F2Bean because each carries just one value, n.
         */
        private F2Bean f3;
        private F2Bean f4;
        private F2Bean f5;
        private F2Bean f7;
        private F2Bean f8;

        public F1Bean getF1() {
            return f1;
        }

        public F2Bean getF2() {
            return f2;
        }

        public F2Bean getF3() {
            return f3;
        }

        public F2Bean getF4() {
            return f4;
        }

        public F2Bean getF5() {
            return f5;
        }

        public F2Bean getF7() {
            return f7;
        }

        public F2Bean getF8() {
            return f8;
        }

        public static class F1Bean {

            /**
             * Both are kept as text; turning them into numbers is up to the caller.
             */
            private String n;
            private String y;

            public String getN() {
                return n;
            }

            public String getY() {
                return y;
            }
        }

        public static class F2Bean {

            private String n;

            public String getN() {
                return n;
            }
        }
    }
}
