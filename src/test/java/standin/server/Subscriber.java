package standin.server;

/**
 * The tests' own subscriber. The stand-in, as shipped, answers every reader as not subscribed; the tests
 * that need a logged-in subscriber start it through here.
 */
public class Subscriber {

    /** Starts the stand-in (port 0: a free one) with the reader of that login subscribed, with an entitlement. */
    public static StandInServer start(int port, String login) {
        StandInServer server = StandInServer.start(port);
        for (StandInData.User u : server.data.users)
            if (u.login.equals(login)) {
                u.subscriber = "yes";
                u.entitlements = new String[] {"digital"};
            }
        return server;
    }
}
