/*
 * Lets the user pick an application binary and an input file, enter a description, and submit them
 * as a Grid job through a SOAP run call that carries both files as attachments. The files chosen
 * with the two load buttons are kept in the bin and input fields. btnRunActionPerformed checks
 * them, along with a non-blank description, before making any call. The constructor builds the
 * welcome and run service URLs, lays out the components and then calls the welcome service to show
 * the signed-in name. A Task worker runs beside each call only to clear the wait cursor, and the
 * log area records each step and can be saved or cleared.
 */
package GriF;

import java.awt.Cursor;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.ser.JAFDataHandlerDeserializerFactory;
import org.apache.axis.encoding.ser.JAFDataHandlerSerializerFactory;

/**
 * Panel for running applications on the Grid.
 */
@SuppressWarnings("serial")
public class YattecRun extends javax.swing.JPanel {

    /**
     * WSname is set before each call to the tag that call sends; date is rebuilt on every
     * submission.
     */
    private String ext = "", key = "", username = "", pwd = "", WSname = "", date = "";
    /**
     * Full service URLs, built once in the constructor.
     */
    private String endpoint_welcome = "", endpoint_run = "";
    private javax.swing.JFileChooser fileSaveChooser = new javax.swing.JFileChooser(System.getProperty("user.dir"));
    /**
     * Binary and input use separate choosers, so each remembers its own last folder.
     */
    private javax.swing.JFileChooser fileBinChooser = new javax.swing.JFileChooser(System.getProperty("user.dir"));
    private javax.swing.JFileChooser fileInputChooser = new javax.swing.JFileChooser(System.getProperty("user.dir"));
    /**
     * Both stay null until chosen, and a run is refused while either is null. They are not reset
     * after a submission, so a second Run sends the same files unless new ones are picked.
     */
    private File bin = null, input = null;

    /**
     * Constructor.
     */
    public YattecRun(String ext, String key, String endpoint, String username, String pwd, String loginhost) {
        this.ext = ext;
        this.key = key;
        this.username = username;
        this.pwd = pwd;
        // The welcome service is reached on loginhost and the run service on endpoint.
        endpoint_welcome = "http://" + loginhost + "/axis/GP/Welcome.jws";
        endpoint_run = "http://" + endpoint + "/axis/GP/Run.jws";
        // Must follow initComponents, because it writes to lblName1.
        initComponents();
        initialize();
    }

    /**
     * Initialisation of the GUI.
     */
    private void initComponents() {

        btnExit = new javax.swing.JButton();
        jLabel4 = new javax.swing.JLabel();
        lblName1 = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jPanel1 = new javax.swing.JPanel();
        btnLoadBin = new javax.swing.JButton();
        lblBin = new javax.swing.JLabel();
        btnLoadInput = new javax.swing.JButton();
        lblInput = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        txtDescr = new javax.swing.JTextField();
        btnRun = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        logPane = new javax.swing.JTextArea();
        btnSave = new javax.swing.JButton();
        btnClear = new javax.swing.JButton();

        setPreferredSize(new java.awt.Dimension(850, 525));
        // With no layout manager, every component is placed by its setBounds call.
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

        jPanel1.setBorder(new javax.swing.border.MatteBorder(null));
        jPanel1.setLayout(null);

        btnLoadBin.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 11)); // NOI18N
        btnLoadBin.setText("Load Binary");
        btnLoadBin.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLoadBinActionPerformed(evt);
            }
        });
        jPanel1.add(btnLoadBin);
        btnLoadBin.setBounds(10, 10, 160, 35);
        jPanel1.add(lblBin);
        lblBin.setBounds(180, 10, 500, 35);

        btnLoadInput.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 11)); // NOI18N
        btnLoadInput.setText("Load Input");
        btnLoadInput.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLoadInputActionPerformed(evt);
            }
        });
        jPanel1.add(btnLoadInput);
        btnLoadInput.setBounds(10, 55, 160, 35);
        jPanel1.add(lblInput);
        lblInput.setBounds(180, 55, 500, 35);

        jLabel1.setText("Description:");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(10, 100, 100, 30);
        jPanel1.add(txtDescr);
        txtDescr.setBounds(110, 100, 570, 30);

        btnRun.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 14)); // NOI18N
        btnRun.setForeground(new java.awt.Color(255, 0, 0));
        btnRun.setText("Run");
        btnRun.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRunActionPerformed(evt);
            }
        });
        jPanel1.add(btnRun);
        btnRun.setBounds(700, 10, 100, 120);

        jLabel5.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 16)); // NOI18N
        jLabel5.setText("Information:");
        jPanel1.add(jLabel5);
        jLabel5.setBounds(10, 150, 120, 17);

        logPane.setEditable(false);
        logPane.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 11)); // NOI18N
        logPane.setLineWrap(true);
        logPane.setRows(8);
        logPane.setTabSize(1000);
        logPane.setWrapStyleWord(true);
        logPane.setBorder(new javax.swing.border.MatteBorder(null));
        jScrollPane2.setViewportView(logPane);

        jPanel1.add(jScrollPane2);
        jScrollPane2.setBounds(10, 170, 690, 240);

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

        add(jPanel1);
        jPanel1.setBounds(20, 70, 810, 430);
    }

    /**
     * Listener of the "SAVE" button.
     */
    private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {

        int result = fileSaveChooser.showSaveDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            File f = fileSaveChooser.getSelectedFile();
            try {
                FileWriter fw = new FileWriter(f.toString());
                // The newline is appended before writing, so the saved file ends with it; the
                // confirmation line appended afterwards is not part of the file.
                logPane.append("\n");
                try {
                    logPane.write(fw);
                } finally {
                    fw.close();
                }
                logPane.append("Information has been saved in: " + f.getName() + "\n");
                // Keeps the newest log text in view; the text was just appended, so length - 1 is
                // never negative.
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

        logPane.setText("");
    }

    /**
     * Listener of the "LOGOUT" button.
     */
    private void btnExitActionPerformed(java.awt.event.ActionEvent evt) {

        int sel = JOptionPane.showConfirmDialog(null, "This operation will close YC.", "Exiting...", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
        if (sel == JOptionPane.OK_OPTION) {
            // Ends the whole JVM, not just this panel.
            System.exit(0);
        }
    }

    /**
     * Listener of the "LOAD BINARY" button.
     */
    private void btnLoadBinActionPerformed(java.awt.event.ActionEvent evt) {

        int result = fileBinChooser.showDialog(this, "Set");
        if (result == JFileChooser.APPROVE_OPTION) {
            // Replaces any earlier choice; only the File reference is stored here, and the file is
            // read when Run sends it.
            bin = fileBinChooser.getSelectedFile();
            lblBin.setText(bin.getName());
            logPane.append("\nBinary: " + bin.getName());
            logPane.setCaretPosition(logPane.getText().length() - 1);
        }
    }

    /**
     * Listener of the "LOAD INPUT" button.
     */
    private void btnLoadInputActionPerformed(java.awt.event.ActionEvent evt) {

        int result = fileInputChooser.showDialog(this, "Set");
        if (result == JFileChooser.APPROVE_OPTION) {
            // Replaces any earlier choice; its bare file name is also sent separately as
            // inputname.
            input = fileInputChooser.getSelectedFile();
            lblInput.setText(input.getName());
            logPane.append("\nInput: " + input.getName());
            logPane.setCaretPosition(logPane.getText().length() - 1);
        }
    }

    /**
     * Listener of the "RUN" button.
     */
    private void btnRunActionPerformed(java.awt.event.ActionEvent evt) {

        // Checks are made in order: binary, input, then description, and only the first missing
        // item is reported. For example, with neither file loaded only the binary prompt appears,
        // and a description of spaces alone counts as empty.
        if (bin == null) {
            logPane.append("\nPlease load the binary of your application.");
            logPane.setCaretPosition(logPane.getText().length() - 1);
        } else if (input == null) {
            logPane.append("\nPlease load the input file.");
            logPane.setCaretPosition(logPane.getText().length() - 1);
        } else if (txtDescr.getText().trim().length() == 0) {
            logPane.append("\nPlease enter a description of the Grid Job.");
            logPane.setCaretPosition(logPane.getText().length() - 1);
        } else {
            // A 14-digit timestamp: four-digit year, then two digits each for month, day, 24-hour
            // hour, minute and second.
            date = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
            WSname = "Run";
            // The wait cursor is cleared by Task.done(), which runs on the event thread and so
            // only after this handler returns; the catch below also clears it.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            Task task = new Task();
            task.execute();
            try {
                Service service = new Service();
                Call call = (Call) service.createCall();
                // Registers the JavaBeans Activation Framework DataHandler serializer and
                // deserializer under this QName, so the two DataHandler arguments declared with it
                // are sent as attachments.
                QName qnameAttachment = new QName("xsd:Binary");
                call.registerTypeMapping(DataHandler.class, qnameAttachment, JAFDataHandlerSerializerFactory.class, JAFDataHandlerDeserializerFactory.class);
                call.setTargetEndpointAddress(new java.net.URL(endpoint_run));
                call.setOperationName("run");
                DataHandler dhBin = new DataHandler(new FileDataSource(bin));
                DataHandler dhInput = new DataHandler(new FileDataSource(input));
                // Parameters are declared in the order of the invoke array: username, pwd, key,
                // bin, input, inputname, descr, date, WSname.
                call.addParameter("username", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
                call.addParameter("pwd", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
                call.addParameter("key", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
                call.addParameter("bin", qnameAttachment, javax.xml.rpc.ParameterMode.IN);
                call.addParameter("input", qnameAttachment, javax.xml.rpc.ParameterMode.IN);
                call.addParameter("inputname", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
                call.addParameter("descr", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
                call.addParameter("date", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
                call.addParameter("WSname", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
                call.setReturnType(org.apache.axis.encoding.XMLType.XSD_STRING);
                // inputname is the input's file name without its directory, and descr is the
                // untrimmed field text.
                String exit = (String) call.invoke(new Object[]{username, pwd, key, dhBin, dhInput, input.getName(), txtDescr.getText(), date, WSname});
                // A "NOT OK" reply replaces the whole log instead of appending to it.
                if (exit.equals("NOT OK")) {
                    logPane.setText("\nMITM. You have been logged.");
                    logPane.setCaretPosition(logPane.getText().length() - 1);
                } else {
                    // Any other reply is logged as the identifier of the submitted job.
                    logPane.append("\n\nGrid Job submitted: " + exit + "\nFollow it in 'Manage Single Jobs' (or 'Manage Multiple Jobs' for an input in .tar.gz format).");
                    logPane.setCaretPosition(logPane.getText().length() - 1);
                }
            } catch (Exception e) {
                // Every failure of the call, or a reply that is not a String, lands here.
                logPane.append("\nNetwork Error.");
                logPane.setCaretPosition(logPane.getText().length() - 1);
                setCursor(null);
            }
        }
    }

    /**
     * Initialisation.
     */
    private void initialize() {
        try {
            // Tag sent with the welcome call.
            WSname = "Welcome";
            Service service = new Service();
            Call call = (Call) service.createCall();
            call.setTargetEndpointAddress(new java.net.URL(endpoint_welcome));
            call.setOperationName("welcome");
            // Welcome takes key first, unlike the run call; the invoke array below follows this
            // order.
            call.addParameter("key", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
            call.addParameter("username", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
            call.addParameter("pwd", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
            call.addParameter("WSname", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
            call.setReturnType(org.apache.axis.encoding.XMLType.XSD_STRING);
            String exit = (String) call.invoke(new Object[]{key, username, pwd, WSname});
            if (!exit.equals("NOT OK")) {
                // The reply is expected as two dot-separated parts, so "first.last" becomes "first
                // last"; a reply with no dot makes name[1] throw, and the catch below shows
                // "Network Error.".
                String[] name = exit.split("\\.");
                String first = name[0];
                String last = name[1];
                lblName1.setText(first + " " + last);
            } else {
                lblName1.setText("MITM. You have been logged.");
            }
        } catch (Exception e) {
            // On any failure the message goes in the name label and the panel is still built.
            lblName1.setText("Network Error.");
        }
    }

    /**
     * Swing worker whose loop adds a random 0 to 9 to a counter until it reaches 100, publishing
     * progress capped at 100. It does no network work, so its only visible effect is done()
     * restoring the cursor.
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
                // Steps of 0 are possible; for example 96 + 7 = 103 is reported as 100 and ends
                // the loop.
                progress += random.nextInt(10);
                setProgress(Math.min(progress, 100));
            }
            return null;
        }

        /**
         * Runs on the event dispatch thread after doInBackground returns and calls the enclosing
         * panel's setCursor to restore the default cursor.
         */
        public void done() {
            setCursor(null);
        }
    }
    private javax.swing.JButton btnClear;
    private javax.swing.JButton btnExit;
    private javax.swing.JButton btnLoadBin;
    private javax.swing.JButton btnLoadInput;
    private javax.swing.JButton btnRun;
    private javax.swing.JButton btnSave;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel lblBin;
    private javax.swing.JLabel lblName1;
    private javax.swing.JLabel lblInput;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JTextArea logPane;
    private javax.swing.JTextField txtDescr;
}
