/*
 * Checks that readBytes on /level1.bin succeeds for two bytes but fails for 200 more, so the
 * resource holds fewer than 202 bytes.
 */
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ResourceReaderTest {
    @Test
    public void aReadPastTheEndOfAResourceFails() {
        ResourceReader reader = new ResourceReader("/level1.bin");
        byte[] bytes = new byte[200];
        assertTrue(reader.readBytes(bytes, 2));
        assertFalse(reader.readBytes(bytes, 200));
    }
}
