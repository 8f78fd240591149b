/*
 * Stand-in (stubs/) for the UDDI v2 registry: answers get_businessDetail from stubs/registry.xml. Not a real registry.
 */
package gateway;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

class Registry implements HttpHandler {

    private static final String UDDI = "urn:uddi-org:api_v2";
    private final File file;

    Registry(File file) {
        this.file = file;
    }

    /** Answers the businessDetail of the business whose key is asked, or a UDDI fault. */
    public void handle(HttpExchange exchange) throws IOException {
        String body;
        int code = 200;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document request = factory.newDocumentBuilder().parse(exchange.getRequestBody());
            NodeList keys = request.getElementsByTagNameNS(UDDI, "businessKey");
            // Only the first businessKey in the request is read, unlike UDDI v2
            // get_businessDetail, which accepts several keys and returns an entity for each. The
            // name of the request element is not checked either, so this stub answers any request
            // that carries a businessKey as if it were get_businessDetail.
            String key = keys.getLength() > 0 ? keys.item(0).getTextContent().trim() : "";
            Document registry = factory.newDocumentBuilder().parse(file);
            NodeList entities = registry.getElementsByTagNameNS(UDDI, "businessEntity");
            for (int i = entities.getLength() - 1; i >= 0; i--) {
                Element entity = (Element) entities.item(i);
                if (!entity.getAttribute("businessKey").equals(key)) {
                    entity.getParentNode().removeChild(entity);
                }
            }
            if (entities.getLength() == 0) {
                body = fault("E_invalidKeyPassed", "10210", "The business key is not known to this registry.");
                code = 500;
            } else {
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                StringWriter detail = new StringWriter();
                transformer.transform(new DOMSource(registry.getDocumentElement()), new StreamResult(detail));
                body = detail.toString();
            }
        } catch (Exception e) {
            body = fault("E_fatalError", "10500", "The request could not be read.");
            code = 500;
        }
        byte[] answer = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>").getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(code, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private static String fault(String errCode, String errno, String text) {
        return "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>" + errCode + ": " + text + "</faultstring><detail>"
                + "<dispositionReport generic=\"2.0\" xmlns=\"" + UDDI + "\"><result errno=\"" + errno + "\"><errInfo errCode=\"" + errCode + "\">"
                + text + "</errInfo></result></dispositionReport></detail></soapenv:Fault>";
    }
}
