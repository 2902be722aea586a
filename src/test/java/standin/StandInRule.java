package standin;

import org.junit.rules.ExternalResource;

import standin.server.StandInServer;

/**
 * Starts the server stand-in (once per JVM) with fresh state before each test:
 * {@code @Rule public final StandInRule server = new StandInRule();}
 */
public class StandInRule extends ExternalResource {
    @Override
    protected void before() {
        StandInServer.start();
    }
}
