/*
 * Answers only from a fixed table of eight places. Each forecast is computed from the woeid and
 * the date, so every query on the same day gets the same figures. Sunrise, sunset and the "rising"
 * value are also the same for every place, whereas a real weather service reports conditions
 * observed and forecast for any place it knows.
 */
package stubs.weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the query service that the weather code addresses (Utils). On /v1/public/yql it
 * answers q=... weather.forecast where woeid=W and u='c'|'f' with an RSS channel computed from the
 * place and the date, and q=... geo.places where text="name" (any case, part of the name) or
 * text="(lat,lon)" (the nearest place) with the places of the table below.
 * Run: java stubs/weather/WeatherService.java [port]   (default 8765; 0 picks a free port)
 */
public class WeatherService {
    /** woeid, name, admin1, admin2, country, latitude, longitude, base temperature in C */
    static final String[] PLACES = {
        "91888417,Hà Nội,Hà Nội,,Vietnam,21.03,105.85,23",
        "1252431,Huế,Thừa Thiên Huế,,Vietnam,16.46,107.59,25",
        "1252376,Đà Nẵng,Đà Nẵng,,Vietnam,16.05,108.20,26",
        "1252351,Hồ Chí Minh,Hồ Chí Minh,,Vietnam,10.78,106.70,28",
        "1236690,Hải Phòng,Hải Phòng,,Vietnam,20.86,106.68,23",
        "1252545,Cần Thơ,Cần Thơ,,Vietnam,10.03,105.78,28",
        "1252500,Nha Trang,Khánh Hòa,,Vietnam,12.24,109.19,27",
        "1252349,Đà Lạt,Lâm Đồng,,Vietnam,11.94,108.44,18",
    };
    /** condition code and text; the last four are rainy */
    static final String[][] CONDITIONS = {
        {"32", "Sunny"}, {"34", "Fair"}, {"30", "Partly Cloudy"}, {"28", "Mostly Cloudy"},
        {"26", "Cloudy"}, {"20", "Foggy"}, {"39", "Scattered Showers"}, {"11", "Showers"},
        {"47", "Scattered Thundershowers"}, {"4", "Thunderstorms"},
    };
    static final Pattern FORECAST = Pattern.compile("(?i)weather\\.forecast\\s+where\\s+woeid\\s*=\\s*(\\d+)(.*\\bu\\s*=\\s*'([cf])')?");
    static final Pattern PLACE = Pattern.compile("(?i)geo\\.places\\s+where\\s+text\\s*=\\s*\"\\s*(.*?)\\s*\"");
    static final Pattern LATLON = Pattern.compile("\\(\\s*(-?[\\d.]+)\\s*,\\s*(-?[\\d.]+)\\s*\\)");
    static final String QUERY = "<query xmlns:yahoo=\"http://www.yahooapis.com/v1/base.rng\" yahoo:count=\"";
    static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Ho_Chi_Minh");
    private static HttpServer server;

    /** Starts the service on 127.0.0.1 and returns its port. */
    public static synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/public/yql", WeatherService::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("weather.service.base=http://127.0.0.1:" + port + "/v1/public/yql");
    }

    static void handle(HttpExchange ex) throws IOException {
        String q = "";
        for (String kv : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
            q = kv.startsWith("q=") ? URLDecoder.decode(kv.substring(2), "UTF-8") : q;
        }
        Matcher f = FORECAST.matcher(q), p = PLACE.matcher(q);
        String body = f.find() ? forecast(f.group(1), !"f".equalsIgnoreCase(f.group(3)))
                : p.find() ? places(p.group(1)) : null;
        byte[] b = (body == null ? "unknown query" : "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body).getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", body == null ? "text/plain" : "text/xml; charset=UTF-8");
        ex.sendResponseHeaders(body == null ? 400 : 200, b.length);
        OutputStream os = ex.getResponseBody();
        os.write(b);
        os.close();
    }

    static String places(String text) {
        Matcher c = LATLON.matcher(text);
        StringBuilder sb = new StringBuilder();
        int n = 0;
        double best = Double.MAX_VALUE;
        for (String line : PLACES) {
            String[] p = line.split(",", -1);
            if (c.matches()) {
                double dy = Double.parseDouble(c.group(1)) - Double.parseDouble(p[5]);
                double dx = Double.parseDouble(c.group(2)) - Double.parseDouble(p[6]);
                if (dx * dx + dy * dy >= best) {
                    continue;
                }
                best = dx * dx + dy * dy;
                sb.setLength(0);
                n = 0;
            } else if (text.isEmpty() || !p[1].toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
                continue;
            }
            // No whitespace between elements: the app's parser gives text to the last opened tag.
            sb.append("<place><woeid>").append(p[0]).append("</woeid><name>").append(p[1])
                    .append("</name><country>").append(p[4]).append("</country><admin1>").append(p[2])
                    .append("</admin1><admin2>").append(p[3]).append("</admin2><admin3></admin3><locality1>")
                    .append(p[1]).append("</locality1></place>");
            n++;
        }
        return QUERY + n + "\">" + (n == 0 ? "<results/>" : "<results>" + sb + "</results>") + "</query>";
    }

    static long temp(double c, boolean celsius) {
        return Math.round(celsius ? c : c * 9 / 5 + 32);
    }

    static String format(String pattern, Calendar cal) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
        f.setTimeZone(ZONE);
        return f.format(cal.getTime());
    }

    /** Ten days from today for a place of the table; empty results for any other woeid. */
    static String forecast(String woeid, boolean c) {
        String[] p = null;
        for (String line : PLACES) {
            p = line.startsWith(woeid + ",") ? line.split(",", -1) : p;
        }
        if (p == null) {
            return QUERY + "0\"><results/></query>";
        }
        Calendar cal = Calendar.getInstance(ZONE, Locale.ENGLISH);
        String now = format("EEE, dd MMM yyyy hh:mm a z", cal);
        long day0 = (cal.getTimeInMillis() + ZONE.getOffset(cal.getTimeInMillis())) / 86400000L;
        StringBuilder rows = new StringBuilder();
        int h0 = 0, k0 = 0, t0 = 0;
        for (int i = 0; i < 10; i++) {
            long x = (Long.parseLong(woeid) * 0x9E3779B97F4A7C15L + (day0 + i)) * 0xBF58476D1CE4E5B9L;
            int h = (int) ((x ^ (x >>> 31)) & 0x7fffffff), k = h % CONDITIONS.length;
            double season = -4 * Math.cos(2 * Math.PI * (cal.get(Calendar.DAY_OF_YEAR) - 15) / 365.25);
            double high = Integer.parseInt(p[7]) + season + 3 + (h >>> 8) % 4 - (k >= 6 ? 2 : 0);
            double low = high - 6 - (h >>> 12) % 3;
            rows.append("\n<yweather:forecast code=\"").append(CONDITIONS[k][0]).append("\" date=\"")
                    .append(format("d MMM yyyy", cal)).append("\" day=\"").append(format("EEE", cal))
                    .append("\" high=\"").append(temp(high, c)).append("\" low=\"").append(temp(low, c))
                    .append("\" text=\"").append(CONDITIONS[k][1]).append("\"/>");
            if (i == 0) {
                h0 = h;
                k0 = k;
                t0 = (int) Math.round((high + low) / 2);
            }
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        int kmh = 5 + (h0 >>> 16) % 20, mb = 1005 + (h0 >>> 24) % 12, km = k0 >= 6 ? 6 : 10;
        String place = p[1] + ", " + p[2] + ", " + p[4];
        return QUERY + "1\"><results>\n<channel xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\">\n"
                + "<title>Weather - " + place + "</title>\n<description>Weather for " + place + "</description>\n"
                + "<language>en-us</language>\n<lastBuildDate>" + now + "</lastBuildDate>\n<ttl>60</ttl>\n"
                + "<yweather:location city=\"" + p[1] + "\" country=\"" + p[4] + "\" region=\"" + p[2] + "\"/>\n"
                + "<yweather:units distance=\"" + (c ? "km" : "mi") + "\" pressure=\"" + (c ? "mb" : "in")
                + "\" speed=\"" + (c ? "km/h" : "mph") + "\" temperature=\"" + (c ? "C" : "F") + "\"/>\n"
                + "<yweather:wind chill=\"" + temp(t0, c) + "\" direction=\"" + (h0 >>> 20) % 360
                + "\" speed=\"" + (c ? kmh : Math.round(kmh * 0.621)) + "\"/>\n"
                + "<yweather:atmosphere humidity=\"" + Math.min(100, 60 + (h0 >>> 4) % 30 + (k0 >= 6 ? 10 : 0))
                + "\" pressure=\"" + (c ? String.valueOf(mb) : String.format(Locale.ROOT, "%.2f", mb * 0.02953))
                + "\" rising=\"0\" visibility=\"" + (c ? km : Math.round(km * 0.621)) + "\"/>\n"
                + "<yweather:astronomy sunrise=\"5:45 am\" sunset=\"6:05 pm\"/>\n<item>\n"
                + "<title>Conditions for " + place + " at " + now + "</title>\n"
                + "<yweather:condition code=\"" + CONDITIONS[k0][0] + "\" date=\"" + now + "\" temp=\"" + temp(t0, c)
                + "\" text=\"" + CONDITIONS[k0][1] + "\"/>" + rows + "\n</item>\n</channel>\n</results></query>";
    }
}
