// Stand-in for a video source site's verification pages, which VerifyCodeDialog and
// VerifyRefreshDialog open (their VerifyCode comes from a source config's "check" block). Served on
// the stand-in's own address, which every client reaches without DNS (Glide loads the captcha
// through the platform's URL connection):
//   /verify/captcha       a PNG of a new 4-digit code (seven-segment digits)
//   /verify/submit?code=  passes the site when the code is the last one drawn
//   /verify/check         titled PASS_TITLE once passed, else "安全验证"
//   /verify/page          a page challenge: its script sets a cookie and reloads; a visit that
//                         carries it is titled PASS_TITLE (a client that runs no script never passes)
package standin.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

public class VerifyRoutes {
    public static final String PASS_TITLE = "验证通过";
    private static final SecureRandom random = new SecureRandom();
    /**
     * Segments a..g lit for each digit.
     */
    private static final String[] SEGMENTS = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};
    private static String code;
    private static boolean passed;
    private static final Set<String> tokens = new HashSet<>();

    public static synchronized void install() {
        code = null;
        passed = false;
        tokens.clear();
        String host = StandInServer.address();
        StandInServer.route(host, "/verify/captcha", r -> StandInServer.Reply.of(200, "image/png", captcha()));
        StandInServer.route(host, "/verify/submit", VerifyRoutes::submit);
        StandInServer.route(host, "/verify/check", r -> page(isPassed() ? PASS_TITLE : "安全验证", ""));
        StandInServer.route(host, "/verify/page", VerifyRoutes::challenge);
    }

    /**
     * Base of the pages, e.g. "http://127.38.4.201/verify/".
     */
    public static String base() {
        return "http://" + StandInServer.address() + "/verify/";
    }

    /**
     * The code the last captcha image shows (what a user reads off it), or null.
     */
    public static synchronized String shownCode() {
        return code;
    }

    private static synchronized boolean isPassed() {
        return passed;
    }

    private static synchronized byte[] captcha() throws IOException {
        code = String.format("%04d", random.nextInt(10000));
        BufferedImage image = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 44);
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            int x = 10 + i * 27, y = 6;
            String lit = SEGMENTS[code.charAt(i) - '0'];
            if (lit.indexOf('a') >= 0) g.fillRect(x, y, 16, 3);
            if (lit.indexOf('b') >= 0) g.fillRect(x + 14, y, 3, 16);
            if (lit.indexOf('c') >= 0) g.fillRect(x + 14, y + 16, 3, 16);
            if (lit.indexOf('d') >= 0) g.fillRect(x, y + 30, 16, 3);
            if (lit.indexOf('e') >= 0) g.fillRect(x, y + 16, 3, 16);
            if (lit.indexOf('f') >= 0) g.fillRect(x, y, 3, 16);
            if (lit.indexOf('g') >= 0) g.fillRect(x, y + 15, 16, 3);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static synchronized StandInServer.Reply submit(StandInServer.Request request) {
        // One try per image: a new image must be drawn after each submit.
        passed = code != null && code.equals(request.param("code", ""));
        code = null;
        return page(passed ? PASS_TITLE : "验证码错误", "");
    }

    private static synchronized StandInServer.Reply challenge(StandInServer.Request request) {
        String cookie = request.header("Cookie");
        if (cookie != null) {
            for (String pair : cookie.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("verify_pass") && tokens.contains(kv[1])) {
                    return page(PASS_TITLE, "");
                }
            }
        }
        String token = Long.toHexString(random.nextLong());
        tokens.add(token);
        return page("安全验证", "<script>document.cookie='verify_pass=" + token + "; path=/';location.reload()</script>");
    }

    private static StandInServer.Reply page(String title, String script) {
        return StandInServer.Reply.html("<html><head><title>" + title + "</title>" + script + "</head><body><p>" + title + "</p></body></html>");
    }
}
