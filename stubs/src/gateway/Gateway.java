/*
 * Stand-in (stubs/) for the grid gateway and its UDDI registry: a plain replacement run on this machine, not the real gateway.
 * It publishes the gateway's services at http://localhost:PORT/axis/GP/<Name>.jws with Axis 1.4's own server classes
 * and the UDDI inquiry at http://localhost:PORT/juddi/inquiry.
 * Start: Gateway [port [data folder]], from the project's root (it reads stubs/users.txt and stubs/registry.xml).
 */
package gateway;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.configuration.SimpleProvider;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.providers.java.RPCProvider;
import org.apache.axis.server.AxisServer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class Gateway implements HttpHandler {

    /** Each service name and the class that serves it. */
    private static final String[][] SERVICES = {
        {"Login", "Users"}, {"Welcome", "Users"}, {"Feedback", "Users"},
        {"Compile", "Compiler"}, {"GetBinary", "Compiler"}, {"DeleteBinary", "Compiler"},
        {"Run", "Jobs"}, {"DB", "Jobs"},
        {"Result", "Results$Single"}, {"Result_en_sub", "Results$Subjob"}, {"ResultParam", "Results$Param"}};

    private final AxisServer engine;

    private Gateway(AxisServer engine) {
        this.engine = engine;
    }

    /** Starts the stand-in on a port of localhost, with the users and registry files of a stubs folder and a data folder of its own. */
    public static HttpServer start(int port, File stubs, File data) throws IOException {
        Store.load(new File(stubs, "users.txt"), data);
        SimpleProvider provider = new SimpleProvider();
        for (String[] s : SERVICES) {
            SOAPService service = new SOAPService(new RPCProvider());
            service.setOption("className", "gateway." + s[1]);
            service.setOption("allowedMethods", "*");
            provider.deployService(s[0] + ".jws", service);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/axis/GP/", new Gateway(new AxisServer(provider)));
        server.createContext("/juddi/inquiry", new Registry(new File(stubs, "registry.xml")));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port, new File("stubs"), new File(args.length > 1 ? args[1] : "target/gateway"));
        System.out.println("Stand-in gateway at http://localhost:" + port + "/axis/GP/, data in " + Store.dir);
    }

    /** Hands a request for /axis/GP/NAME to the service NAME. */
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        MessageContext context = new MessageContext(engine);
        context.setProperty(MessageContext.ATTACHMENTS_DIR, Store.dir.getPath());
        Message response;
        int code = 200;
        try {
            context.setTargetService(path.substring(path.lastIndexOf('/') + 1));
            context.setRequestMessage(new Message(exchange.getRequestBody(), false, exchange.getRequestHeaders().getFirst("Content-Type"), null));
            engine.invoke(context);
            response = context.getResponseMessage();
        } catch (Exception e) {
            response = new Message(AxisFault.makeFault(e));
            code = 500;
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", response.getContentType(context.getSOAPConstants()));
            exchange.sendResponseHeaders(code, 0);
            OutputStream out = exchange.getResponseBody();
            response.writeTo(out);
            out.close();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
