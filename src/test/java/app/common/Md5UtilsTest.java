package app.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Md5UtilsTest {

    @Test
    public void digestsInEachCaseAndSaltsByPrefix() {
        assertEquals("21232F297A57A5A743894A0E4A801FC3", Md5Utils.md5Upper("admin"));
        assertEquals("21232f297a57a5a743894a0e4a801fc3", Md5Utils.md5Lower("admin"));
        assertEquals("21232f297a57a5a743894a0e4a801fc3", Md5Utils.md5("admin"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5Hex("abc"));
        assertEquals(Md5Utils.md5Lower("admin"), Md5Utils.digestWithSalt("min", "ad"));
        assertEquals(32, Md5Utils.digestWithSalt("admin", null).length());
    }
}
