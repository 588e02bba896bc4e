/*
 * Wraps a deserialized configuration reply made of three name/value lists and answers lookups by
 * fixed keys. Each getter scans one list in order and returns the first entry whose name matches
 * exactly, or null when none does. Lookups over configs, and getSearchPageUrl, return only the
 * value string, while the others return the whole Link. Which list a key is searched in matters: a
 * key placed in a different list is never found.
 */
package br.com.gartetor.folhasp_android.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ConfigLinks {

    /**
     * Mapped from the JSON key "social_links"; links and configs carry no annotation, so Gson maps
     * them from keys spelled like the field names.
     */
    @SerializedName("social_links")
    private List<Link> socialLinks = new ArrayList<>();
    private List<Link> links = new ArrayList<>();
    /**
     * No setter exists for configs, so its entries come from deserialization; the empty defaults
     * stay when a key is absent, making every lookup return null instead of failing.
     */
    private List<Link> configs = new ArrayList<>();

    public List<Link> getSocialLinks() {
        return socialLinks;
    }

    public void setSocialLinks(List<Link> socialLinks) {
        this.socialLinks = socialLinks;
    }

    public List<Link> getLinks() {
        return links;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    /**
     * Scans configs for "search_min_date" and returns its value unchanged as text, or null when
     * the key is missing.
     */
    public String getMinSearchDate() {

        for (Link link : configs) {

            // The match is exact and case-sensitive, and getName is called on each scanned entry,
            // so every entry before a match needs a non-null name.
            if (link.getName().equals("search_min_date")) {
                return link.getValue();
            }
        }
        return null;
    }

    /**
     * Same scan for "authmode"; a repeated key returns the value of its first occurrence.
     */
    public String getAuthmode() {

        for (Link link : configs) {

            if (link.getName().equals("authmode")) {
                return link.getValue();
            }
        }
        return null;
    }

    public String getPopup() {

        for (Link link : configs) {

            if (link.getName().equals("popup")) {
                return link.getValue();
            }
        }
        return null;
    }

    /**
     * The colour here and the opacity below come back as raw strings; nothing in this class checks
     * or parses their format.
     */
    public String getHighlightColor() {

        for (Link link : configs) {

            if (link.getName().equals("highlight_color")) {
                return link.getValue();
            }
        }
        return null;
    }

    public String getHighlightOpacity() {

        for (Link link : configs) {

            if (link.getName().equals("highlight_opacity")) {
                return link.getValue();
            }
        }
        return null;
    }

    /**
     * Unlike the other lookups in links, this returns only the value of the "xml_url" entry, not
     * the Link.
     */
    public String getSearchPageUrl() {

        for (Link link : links) {

            if (link.getName().equals("xml_url")) {
                return link.getValue();
            }
        }
        return null;
    }

    /**
     * Returns the whole Link, so callers get both its name and value; null means the reply had no
     * "logout_url" entry.
     */
    public Link getLogoutLink() {

        for (Link link : links) {

            if (link.getName().equals("logout_url")) {
                return link;
            }
        }
        return null;
    }

    public Link getPrivacyLink() {

        for (Link link : links) {

            if (link.getName().equals("privacy")) {
                return link;
            }
        }
        return null;
    }

    public Link getErrorLink() {

        for (Link link : links) {

            if (link.getName().equals("error_url")) {
                return link;
            }
        }
        return null;
    }

    public Link getLoginLink() {

        for (Link link : links) {

            if (link.getName().equals("login_url")) {
                return link;
            }
        }
        return null;
    }

    public Link getProfileEditLink() {

        for (Link link : links) {

            if (link.getName().equals("profile_edit")) {
                return link;
            }
        }
        return null;
    }

    public Link getPasswordLink() {

        for (Link link : links) {

            if (link.getName().equals("password_account")) {
                return link;
            }
        }
        return null;
    }

    public Link getNewsletterLink() {

        for (Link link : links) {

            if (link.getName().equals("newsletter")) {
                return link;
            }
        }
        return null;
    }

    public Link getAboutLink() {

        for (Link link : links) {

            if (link.getName().equals("about")) {
                return link;
            }
        }
        return null;
    }

    public Link getAssinaturaLink() {

        for (Link link : links) {

            if (link.getName().equals("assinatura")) {
                return link;
            }
        }
        return null;
    }

    public Link getAcervoLink() {

        for (Link link : links) {

            if (link.getName().equals("acervo_completo")) {
                return link;
            }
        }
        return null;
    }

    public Link getInstallLink() {

        for (Link link : links) {

            if (link.getName().equals("service_install")) {
                return link;
            }
        }
        return null;
    }

    public Link getPushLink() {

        for (Link link : links) {

            if (link.getName().equals("service_push")) {
                return link;
            }
        }
        return null;
    }

    /**
     * Social keys are matched with their capital letter as written: an entry named "facebook" is
     * not found.
     */
    public Link getFacebookLink() {

        for (Link link : socialLinks) {

            if (link.getName().equals("Facebook")) {
                return link;
            }
        }
        return null;
    }

    public Link getTwitterLink() {

        for (Link link : socialLinks) {

            if (link.getName().equals("Twitter")) {
                return link;
            }
        }
        return null;
    }

    public Link getInstagramLink() {

        for (Link link : socialLinks) {

            if (link.getName().equals("Instagram")) {
                return link;
            }
        }
        return null;
    }

    public Link getLinkedInLink() {

        for (Link link : socialLinks) {

            if (link.getName().equals("LinkedIn")) {
                return link;
            }
        }
        return null;
    }

    public Link getRssLink() {

        for (Link link : socialLinks) {

            if (link.getName().equals("Rss")) {
                return link;
            }
        }
        return null;
    }

    /**
     * Searched in links, not socialLinks; "login_folha" is a separate key from the "login_url"
     * read by getLoginLink.
     */
    public Link getLoginFolhaLink() {

        for (Link link : links) {

            if (link.getName().equals("login_folha")) {
                return link;
            }
        }
        return null;
    }
}
