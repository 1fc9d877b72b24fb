package app.auto.runner.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Job 19: the text and data helpers.
 */
public class TextHelpersTest {

    @Test
    public void prtGetLinksCollectsUniqueMatchesInOrder() {
        String html = "<a href=\"b.jpg\">x</a><a href=\"a.jpg\">y</a><a href=\"b.jpg\">z</a><a href=\"c.txt\">w</a>";
        Prt.Result result = Prt.getLinks(html, "href=\"", "\"", "");
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "c.txt"), new ArrayList<>(result.toreplaceList));
        // startstr keeps only the matches that begin with it; appendstart puts the marker back.
        result = Prt.getLinks(html, "href=\"", "\"", "b", true);
        assertEquals(Arrays.asList("href=\"b.jpg"), new ArrayList<>(result.toreplaceList));
        // No marker at all: an empty result.
        result = Prt.getLinks("plain", "href=\"", "\"", "");
        assertNull(result.contentReplaced);
        assertEquals(0, result.toreplaceList.size());
    }
}
