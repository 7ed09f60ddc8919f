// Stand-in for the maker's more-apps library (not served). It fetches the list of other apps,
// an XML of <app> elements with <name>, <icon>, <link> and <campaign>, and saves each icon in the
// app's files folder, working on the calling thread. The system property moreapps.server, such
// as http://127.0.0.1:8080, replaces the scheme and host of the list's URL.
package com.moreapps.mabackendlibrary;

import android.content.Context;
import android.util.Log;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

public class XMLParser {

    private static final String TAG = "XMLParser";

    public static ArrayList<String> appname = new ArrayList<String>();
    public static ArrayList<String> icon = new ArrayList<String>();
    public static ArrayList<String> applink = new ArrayList<String>();
    public static ArrayList<String> campaignname = new ArrayList<String>();
    private static volatile boolean valBool;

    private volatile boolean closed;
    private Context context;
    private URL listUrl;

    public static boolean getVAlBool() {
        return valBool;
    }

    public void getXMLString(Context context, String url, String type, int a, int b, int c, int d) {
        this.context = context.getApplicationContext();
        valBool = false;
        try {
            URL given = new URL(url);
            String server = System.getProperty("moreapps.server");
            listUrl = server == null ? given : new URL(server + given.getFile());
            ArrayList<String> names = new ArrayList<String>();
            ArrayList<String> icons = new ArrayList<String>();
            ArrayList<String> links = new ArrayList<String>();
            ArrayList<String> campaigns = new ArrayList<String>();
            try (InputStream in = listUrl.openStream()) {
                NodeList apps = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                        .getElementsByTagName("app");
                for (int i = 0; i < apps.getLength(); i++) {
                    Element app = (Element) apps.item(i);
                    names.add(text(app, "name"));
                    icons.add(text(app, "icon"));
                    links.add(text(app, "link"));
                    campaigns.add(text(app, "campaign"));
                }
            }
            appname = names;
            icon = icons;
            applink = links;
            campaignname = campaigns;
            DownloadImageAgain(type);
            valBool = true;
        } catch (Exception e) {
            Log.e(TAG, "more apps list not fetched: " + e);
        }
    }

    /** Downloads the icons that are not in the files folder yet. */
    public void DownloadImageAgain(String type) {
        if (listUrl == null) {
            return;
        }
        closed = false;
        for (String name : new ArrayList<String>(icon)) {
            File file = new File(context.getFilesDir(), name);
            if (closed) {
                return;
            }
            if (file.exists()) {
                continue;
            }
            try (InputStream in = new URL(listUrl, name).openStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                file.delete();
                Log.e(TAG, "icon not fetched: " + name + " " + e);
            }
        }
    }

    /** Stops a download of icons that is under way. */
    public void CloseParserMA() {
        closed = true;
    }

    private static String text(Element app, String tag) {
        NodeList nodes = app.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }
}
