package br.com.gartetor.folhasp_android.models;

/**
 * One named entry of ConfigLinks: a URL in links and social_links, a setting in configs.
 */
public class Link {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
