/*
 * Builds the gallery page that FileHandler serves: a fixed head with inline CSS and a heading, one
 * list item per image name, then the closing tags. Each item both links to and embeds img/<name>,
 * a relative path that resolves under the page's URL. That path reaches FileHandler's img/ branch,
 * so the page and the file serving agree on the same prefix.
 */
package com.bj.MicroIMG.fileserver;

public class HtmUtils {
    /**
     * Opens ul.hoverbox and leaves it open for the items, which HTML_LAST then closes; the CSS
     * floats each li at 45% width and 30% height with 2% margins, and stretches each img to fill
     * its li.
     */
    private final static String HTML_PRE = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\"\n" +
            "        \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">\n" +
            "<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"en\" lang=\"en\">\n" +
            "<head>\n" +
            "    <meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\"/>\n" +
            "    <meta name=\"viewport\"\n" +
            "          content=\"width=device-width,initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\"/>\n" +
            "    <title>MicroIMG Image Gallery</title>\n" +
            "    <style type=\"text/css\">\n" +
            "        *{\n" +
            "        \tborder: 0;\n" +
            "        \tmargin: 0;\n" +
            "        \tpadding: 0;\n" +
            "        }\n" +
            "\n" +
            "\n" +
            "        a{\n" +
            "        \ttext-decoration: none;\n" +
            "        }\n" +
            "\n" +
            "        body{\n" +
            "        \tbackground: #fff;\n" +
            "        \tcolor: #777;\n" +
            "        \tmargin: 0 auto;\n" +
            "        \tpadding: 1%;\n" +
            "        \tposition: relative;\n" +
            "        \twidth: 100%;\n" +
            "        \ttext-align:center;\n" +
            "        }\n" +
            "\n" +
            "\n" +
            "\n" +
            "        .hoverbox{\n" +
            "        \tcursor: default;\n" +
            "        \tlist-style: none;\n" +
            "        }\n" +
            "\n" +
            "        .hoverbox a{\n" +
            "        \tcursor: default;\n" +
            "        }\n" +
            "\n" +
            "\n" +
            "\n" +
            "        .hoverbox img{\n" +
            "        \tbackground: #fff;\n" +
            "        \tborder-color: #aaa #ccc #ddd #bbb;\n" +
            "        \tborder-style: solid;\n" +
            "        \tborder-width: 1px;\n" +
            "        \tcolor: inherit;\n" +
            "        \tpadding: 2px;\n" +
            "        \tvertical-align: top;\n" +
            "        \twidth: 100%;\n" +
            "        \theight: 100%;\n" +
            "        }\n" +
            "\n" +
            "        .hoverbox li{\n" +
            "        \tbackground: #eee;\n" +
            "        \tborder-color: #ddd #bbb #aaa #ccc;\n" +
            "        \tborder-style: solid;\n" +
            "        \tborder-width: 1px;\n" +
            "        \tcolor: inherit;\n" +
            "        \tdisplay: inline;\n" +
            "        \tfloat: left;\n" +
            "        \tmargin: 2%;\n" +
            "        \tpadding: 2px;\n" +
            "        \tposition: relative;\n" +
            "        \twidth: 45%;\n" +
            "            height: 30%;\n" +
            "        }\n" +
            "\n" +
            "\n" +
            "\n" +
            "\n" +
            "\n" +
            "    </style>\n" +
            "</head>\n" +
            "<body onload=\"\">\n" +
            "<ul class=\"hoverbox\"><h1>MicroIMG Gallery</h1>\n";

    private final static String HTML_LAST = "</ul>\n" +
            "\n" +
            "</body>\n" +
            "</html>";

    /**
     * Returns a new string on each call; FileHandler calls it once in its constructor and serves
     * the cached result.
     */
    public static String makeHtml(String[] imgs) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(HTML_PRE);
        // A null array, as File.list gives for a missing directory, and an empty array both
        // produce the NO IMAGE paragraph.
        if (imgs == null || imgs.length == 0) {
            stringBuilder.append("<p>NO IMAGE</p>");
        } else {
            for (String img :
                    imgs) {
                // Example: a.jpg gives href and src of img/a.jpg, which a page loaded from /index
                // resolves to /img/a.jpg.
                stringBuilder.append("    <li>\n" +
                        "        <a href=\"img/" + img + "\"><img src=\"img/" + img + "\" alt=\"description\"/></a>\n" +
                        "    </li>");
            }
        }
        // Closes the list left open by HTML_PRE, then body and html.
        stringBuilder.append(HTML_LAST);
        return stringBuilder.toString();
    }

}
