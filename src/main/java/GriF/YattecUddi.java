/*
 * Lets a signed-in user view and edit the client's Grid server and UDDI registry settings, look up
 * Grid servers in the registry and keep an information log. The constructor fills the fields from
 * its arguments, then calls a Welcome web service through Axis to show the user's name. Find sends
 * a UDDI v2 get_businessDetail for the business key to the inquiry URL and fills the server list
 * together with the parallel accessPoint array; picking a row copies its access point into the
 * Grid Server field. Save Settings writes the four fields through YattecConfigurator, and the log
 * can be saved to a file or cleared.
 */
package GriF;

import java.awt.Cursor;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.message.SOAPBodyElement;
import org.apache.axis.utils.XMLUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Panel for the client settings: Grid server and UDDI registry.
 */
@SuppressWarnings("serial")
public class YattecUddi extends javax.swing.JPanel {

    /**
     * Namespace of UDDI version 2, used both to build the request and to search the reply, so
     * elements of a reply in another namespace are not found.
     */
    private static final String UDDI_NS = "urn:uddi-org:api_v2";
    /**
     * Credentials from the constructor, sent with WSname as the four arguments of the welcome
     * call; WSname is set only in initialize.
     */
    private String key = "", username = "", pwd = "", WSname = "";
    private String endpoint_welcome = "";
    /**
     * One chooser for the whole panel, opening in the working directory, so each save dialog
     * starts where the previous one ended.
     */
    private javax.swing.JFileChooser fileSaveChooser = new javax.swing.JFileChooser(System.getProperty("user.dir"));
    /**
     * Rows of the Grid Servers list, each as "name - accessPoint".
     */
    private javax.swing.DefaultListModel listModelServers = new javax.swing.DefaultListModel();
    /**
     * Access points in the same order as the rows of listModelServers, so a list index picks its
     * endpoint; null until a Find completes without error.
     */
    private String accessPoint[] = null;

    /**
     * Constructor.
     */
    public YattecUddi(String key, String endpoint, String inquiryURL, String publishURL, String businessKey, String username, String pwd, String loginhost) {
        this.key = key;
        this.username = username;
        this.pwd = pwd;
        endpoint_welcome = "http://" + loginhost + "/axis/GP/Welcome.jws";
        // Components must exist before the list model and the field texts below are set.
        initComponents();
        jList1.setModel(listModelServers);
        jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        txtEndpoint.setText(endpoint);
        txtInquiry.setText(inquiryURL);
        txtPublish.setText(publishURL);
        txtBusinessKey.setText(businessKey);
        // The network call runs last, once lblName1 exists; the constructor returns only after the
        // call answers or fails.
        initialize();
    }

    /**
     * Builds a fixed layout: this panel and the inner jPanel1 use null layouts, so every component
     * is placed by setBounds, and each listener only forwards to its handler method below.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        btnExit = new javax.swing.JButton();
        jLabel4 = new javax.swing.JLabel();
        lblName1 = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtEndpoint = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        txtInquiry = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        txtPublish = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        txtBusinessKey = new javax.swing.JTextField();
        btnFind = new javax.swing.JButton();
        btnSaveSettings = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jList1 = new javax.swing.JList();
        jLabel5 = new javax.swing.JLabel();
        btnSave = new javax.swing.JButton();
        btnClear = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        logPane = new javax.swing.JTextArea();

        setPreferredSize(new java.awt.Dimension(850, 525));
        setLayout(null);

        btnExit.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 11)); // NOI18N
        btnExit.setText("Logout");
        btnExit.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnExitActionPerformed(evt);
            }
        });
        add(btnExit);
        btnExit.setBounds(750, 30, 80, 29);

        jLabel4.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 14)); // NOI18N
        jLabel4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/client.png"))); // NOI18N
        jLabel4.setText("Signed in as:");
        add(jLabel4);
        jLabel4.setBounds(30, 10, 160, 50);

        lblName1.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 14)); // NOI18N
        add(lblName1);
        lblName1.setBounds(200, 10, 230, 50);
        add(jSeparator1);
        jSeparator1.setBounds(30, 60, 800, 20);

        // Inner panel holding the settings fields, the buttons, the server list and the log, also
        // placed absolutely.
        jPanel1.setBorder(new javax.swing.border.MatteBorder(null));
        jPanel1.setLayout(null);

        jLabel1.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 12)); // NOI18N
        jLabel1.setText("Grid Server:");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(10, 10, 150, 28);
        jPanel1.add(txtEndpoint);
        txtEndpoint.setBounds(170, 10, 430, 28);

        jLabel2.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 12)); // NOI18N
        jLabel2.setText("UDDI Inquiry URL:");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(10, 45, 150, 28);
        jPanel1.add(txtInquiry);
        txtInquiry.setBounds(170, 45, 430, 28);

        jLabel3.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 12)); // NOI18N
        jLabel3.setText("UDDI Publish URL:");
        jPanel1.add(jLabel3);
        jLabel3.setBounds(10, 80, 150, 28);
        jPanel1.add(txtPublish);
        txtPublish.setBounds(170, 80, 430, 28);

        jLabel6.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 12)); // NOI18N
        jLabel6.setText("Business Key:");
        jPanel1.add(jLabel6);
        jLabel6.setBounds(10, 115, 150, 28);
        jPanel1.add(txtBusinessKey);
        txtBusinessKey.setBounds(170, 115, 430, 28);

        btnFind.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 14)); // NOI18N
        btnFind.setForeground(new java.awt.Color(255, 0, 0));
        btnFind.setText("Find");
        btnFind.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFindActionPerformed(evt);
            }
        });
        jPanel1.add(btnFind);
        btnFind.setBounds(620, 10, 180, 40);

        btnSaveSettings.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 14)); // NOI18N
        btnSaveSettings.setForeground(new java.awt.Color(255, 0, 0));
        btnSaveSettings.setText("Save Settings");
        btnSaveSettings.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveSettingsActionPerformed(evt);
            }
        });
        jPanel1.add(btnSaveSettings);
        btnSaveSettings.setBounds(620, 55, 180, 40);

        jList1.setBorder(javax.swing.BorderFactory.createTitledBorder("Grid Servers:"));
        // Selection changes go to jList1ValueChanged, which maps the selected index into
        // accessPoint.
        jList1.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                jList1ValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(jList1);

        jPanel1.add(jScrollPane1);
        jScrollPane1.setBounds(10, 150, 790, 135);

        jLabel5.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 16)); // NOI18N
        jLabel5.setText("Information:");
        jPanel1.add(jLabel5);
        jLabel5.setBounds(10, 290, 120, 17);

        btnSave.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 11)); // NOI18N
        btnSave.setText("Save");
        btnSave.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });
        jPanel1.add(btnSave);
        btnSave.setBounds(710, 380, 100, 29);

        btnClear.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 11)); // NOI18N
        btnClear.setText("Clear");
        btnClear.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnClearActionPerformed(evt);
            }
        });
        jPanel1.add(btnClear);
        btnClear.setBounds(710, 350, 100, 29);

        // Read-only log; the handlers append to it and then move the caret to the end so the
        // newest line stays in view.
        logPane.setEditable(false);
        logPane.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 11)); // NOI18N
        logPane.setLineWrap(true);
        logPane.setRows(8);
        logPane.setTabSize(1000);
        logPane.setWrapStyleWord(true);
        logPane.setBorder(new javax.swing.border.MatteBorder(null));
        jScrollPane2.setViewportView(logPane);

        jPanel1.add(jScrollPane2);
        jScrollPane2.setBounds(10, 308, 690, 102);

        add(jPanel1);
        jPanel1.setBounds(20, 70, 810, 430);
    }

    /**
     * Listener of the "SAVE" button.
     */
    private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {

        // Writes the log to the chosen file; the newline is appended first so the file ends with
        // one, and the confirmation is appended after writing, so it is not in the file.
        int result = fileSaveChooser.showSaveDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            File f = fileSaveChooser.getSelectedFile();
            try {
                FileWriter fw = new FileWriter(f.toString());
                logPane.append("\n");
                try {
                    // The finally closes the writer even when writing fails; the failure then
                    // reaches the outer catch, which logs the error instead.
                    logPane.write(fw);
                } finally {
                    fw.close();
                }
                logPane.append("Information has been saved in: " + f.getName() + "\n");
                // Caret on the last character scrolls to the end; the text is never empty here
                // because a line was just appended.
                logPane.setCaretPosition(logPane.getText().length() - 1);
            } catch (Exception e) {
                System.err.println(e);
                logPane.append("\nError: Information could not be saved in: " + f.getName() + "\n");
                logPane.setCaretPosition(logPane.getText().length() - 1);
            }
        }
    }

    /**
     * Listener of the "CLEAR" button.
     */
    private void btnClearActionPerformed(java.awt.event.ActionEvent evt) {

        // Empties the log; the later caret moves are safe again because each handler appends
        // before moving.
        logPane.setText("");
    }

    /**
     * Listener of the "EXIT" button.
     */
    private void btnExitActionPerformed(java.awt.event.ActionEvent evt) {

        // Confirm dialog without a parent window; only OK ends the whole JVM, while Cancel or
        // closing the dialog leaves everything as it is.
        int sel = JOptionPane.showConfirmDialog(null, "This operation will close YC.", "Exiting...", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
        if (sel == JOptionPane.OK_OPTION) {
            System.exit(0);
        }
    }

    /**
     * Listener of the "FIND" button: asks the UDDI registry for the Grid servers of the business.
     */
    private void btnFindActionPerformed(java.awt.event.ActionEvent evt) {

        // Both the inquiry URL and the business key are required; blank or whitespace-only values
        // stop here before the list is touched.
        String inquiry = txtInquiry.getText().trim();
        String business = txtBusinessKey.getText().trim();
        if (inquiry.length() == 0 || business.length() == 0) {
            logPane.append("\nPlease fill all fields.");
            logPane.setCaretPosition(logPane.getText().length() - 1);
            return;
        }
        // Rows and the index array are reset together so a selection can never point at stale
        // access points.
        listModelServers.clear();
        accessPoint = null;
        // The wait cursor is reset by Task.done when the worker finishes, and also by the catch
        // below on failure.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Task counts progress on a worker thread while the registry call below runs on the
        // calling thread.
        Task task = new Task();
        task.execute();
        try {
            // Builds the request by hand as DOM, e.g. get_businessDetail with generic="2.0"
            // containing a businessKey element with the key text, all in the UDDI namespace.
            Document doc = XMLUtils.newDocument();
            Element request = doc.createElementNS(UDDI_NS, "get_businessDetail");
            request.setAttribute("generic", "2.0");
            Element bk = doc.createElementNS(UDDI_NS, "businessKey");
            bk.appendChild(doc.createTextNode(business));
            request.appendChild(bk);
            Service service = new Service();
            Call call = (Call) service.createCall();
            call.setTargetEndpointAddress(new java.net.URL(inquiry));
            // Passing a SOAPBodyElement makes Axis send it as the raw body and return the reply's
            // body elements in a Vector; the first one is read as the business detail.
            Vector exit = (Vector) call.invoke(new Object[]{new SOAPBodyElement(request)});
            Element detail = ((SOAPBodyElement) exit.elementAt(0)).getAsDOM();
            // getElementsByTagNameNS searches all descendants, so services of every business
            // entity in the reply are collected in document order.
            NodeList services = detail.getElementsByTagNameNS(UDDI_NS, "businessService");
            Vector<String> points = new Vector<String>();
            for (int i = 0; i < services.getLength(); i++) {
                Element s = (Element) services.item(i);
                String point = firstText(s, "accessPoint");
                if (point.length() > 0) {
                    listModelServers.addElement(firstText(s, "name") + " - " + point);
                    points.addElement(point);
                }
            }
            // Assigned only after the loop; an empty array means no service of this business has a
            // usable access point.
            accessPoint = points.toArray(new String[points.size()]);
            if (accessPoint.length == 0) {
                logPane.append("\nNo Grid Server is published for this Business Key.");
            } else {
                logPane.append("\nGrid Servers List updated.");
            }
            logPane.setCaretPosition(logPane.getText().length() - 1);
        } catch (Exception e) {
            // An AxisFault carries the server's SOAP fault string, shown instead of toString;
            // other failures, such as a malformed URL, are shown with toString.
            String msg = (e instanceof AxisFault) ? ((AxisFault) e).getFaultString() : e.toString();
            logPane.append("\nError: " + msg);
            logPane.setCaretPosition(logPane.getText().length() - 1);
            this.setCursor(null);
        }
    }

    /**
     * Text of the first descendant element with the given UDDI name, or "".
     */
    private static String firstText(Element parent, String name) {
        NodeList nl = parent.getElementsByTagNameNS(UDDI_NS, name);
        if (nl.getLength() == 0) {
            return "";
        }
        return nl.item(0).getTextContent().trim();
    }

    /**
     * Listener of the Grid Servers list.
     */
    private void jList1ValueChanged(javax.swing.event.ListSelectionEvent evt) {

        // Ignores the intermediate events of a drag, events with no selection such as those from
        // clearing the list, and any selection before a Find has filled accessPoint.
        if (!evt.getValueIsAdjusting() && !jList1.isSelectionEmpty() && accessPoint != null) {
            String point = accessPoint[jList1.getSelectedIndex()];
            // Only the text field changes; the stored settings stay as they are until Save
            // Settings.
            txtEndpoint.setText(point);
            logPane.append("\nGrid Server set to " + point + ".");
            logPane.setCaretPosition(logPane.getText().length() - 1);
        }
    }

    /**
     * Listener of the "SAVE SETTINGS" button.
     */
    private void btnSaveSettingsActionPerformed(java.awt.event.ActionEvent evt) {

        // All four fields are required after trimming; if any is blank nothing is loaded or
        // written.
        String endpoint = txtEndpoint.getText().trim();
        String inquiry = txtInquiry.getText().trim();
        String publish = txtPublish.getText().trim();
        String business = txtBusinessKey.getText().trim();
        if (endpoint.length() == 0 || inquiry.length() == 0 || publish.length() == 0 || business.length() == 0) {
            logPane.append("\nPlease fill all fields.");
        } else {
            // Starts from the loaded properties so keys other than these four keep the values load
            // returns; the four are then overwritten.
            Properties config = YattecConfigurator.load();
            config.setProperty("endpoint", endpoint);
            config.setProperty("inquiryURL", inquiry);
            config.setProperty("publishURL", publish);
            config.setProperty("businessKey", business);
            try {
                YattecConfigurator.save(config);
                logPane.append("\nSettings saved. They will apply from the next login.");
            } catch (IOException e) {
                logPane.append("\nError: the settings could not be saved.");
            }
        }
        // Runs for both the validation message and the save result.
        logPane.setCaretPosition(logPane.getText().length() - 1);
    }

    /**
     * Initialisation.
     */
    private void initialize() {
        // Calls the Welcome service as RPC with four string parameters (key, username, pwd,
        // WSname) and a string result, and shows the user's name in lblName1.
        try {
            WSname = "Welcome";
            Service service = new Service();
            Call call = (Call) service.createCall();
            call.setTargetEndpointAddress(new java.net.URL(endpoint_welcome));
            call.setOperationName("welcome");
            call.addParameter("key", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
            call.addParameter("username", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
            call.addParameter("pwd", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
            call.addParameter("WSname", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
            call.setReturnType(org.apache.axis.encoding.XMLType.XSD_STRING);
            String exit = (String) call.invoke(new Object[]{key, username, pwd, WSname});
            // Any reply other than "NOT OK" is split at dots and its first two parts are shown
            // with a space, e.g. "ada.lovelace" gives "ada lovelace"; a reply without a dot makes
            // name[1] throw, and like a connection failure it ends in the catch below.
            if (!exit.equals("NOT OK")) {
                String[] name = exit.split("\\.");
                String first = name[0];
                String last = name[1];
                lblName1.setText(first + " " + last);
            } else {
                lblName1.setText("MITM. You have been logged.");
            }
        } catch (Exception e) {
            lblName1.setText("Network Error.");
        }
    }

    /**
     * Worker that only times the wait cursor: progress rises by random steps of 0 to 9 until it
     * reaches 100, and done restores the cursor.
     */
    class Task extends javax.swing.SwingWorker<Void, Void> {

        public Void doInBackground() {
            Random random = new Random();
            int progress = 0;
            setProgress(0);
            while (progress < 100) {
                try {
                    Thread.sleep(random.nextInt(1));
                } catch (Exception e) {
                    System.err.println(e);
                }
                progress += random.nextInt(10);
                // Clamped because SwingWorker accepts progress only from 0 to 100, while the
                // running total can pass 100.
                setProgress(Math.min(progress, 100));
            }
            return null;
        }

        public void done() {
            // Runs on the event dispatch thread and calls the enclosing panel's setCursor; null
            // means the parent's cursor applies again.
            setCursor(null);
        }
    }
    /**
     * Components created in initComponents; the handlers above read and write jList1, the text
     * fields, lblName1 and logPane.
     */
    private javax.swing.JButton btnClear;
    private javax.swing.JButton btnExit;
    private javax.swing.JButton btnFind;
    private javax.swing.JButton btnSave;
    private javax.swing.JButton btnSaveSettings;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JList jList1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JTextField txtBusinessKey;
    private javax.swing.JTextField txtEndpoint;
    private javax.swing.JTextField txtInquiry;
    private javax.swing.JTextField txtPublish;
    private javax.swing.JLabel lblName1;
    private javax.swing.JTextArea logPane;
}
