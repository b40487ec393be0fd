// Stand-in for the app's backend API: the client's start-up configuration and its heartbeat.
package apiserver;

/**
 * /client/init answers the "initInfo" setting of the seed (the client configuration the app
 * caches); start_app and heartbeat are acknowledged.
 */
final class ClientApi implements ApiServer.Module {
    @Override
    public void register(ApiServer server) {
        server.get("/client/init", call -> call.store().setting("initInfo"));
        server.post("/client/start_app", call -> "");
        server.post("/client/heartbeat", call -> "");
    }
}
