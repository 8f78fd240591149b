/*
 * Shows the caller's Grid jobs in a list and lets them refresh it, delete a job, download a
 * finished job's results, and save or clear an on-screen log. Every server exchange is a
 * synchronous Apache Axis SOAP call built on the event thread. Each call passes the username,
 * password and key together with an operation tag held in WSname. listJobs fills three parallel
 * arrays, url, status and descr, in the same order as the list model, so a list selection index
 * picks the matching entry from each. A Task worker is started beside each call only to clear the
 * wait cursor afterwards.
 */
package GriF;

import java.awt.Color;
import java.awt.Cursor;
import java.io.File;
import java.io.FileWriter;
import java.util.Random;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.ser.JAFDataHandlerDeserializerFactory;
import org.apache.axis.encoding.ser.JAFDataHandlerSerializerFactory;

/**
 * Panel for managing the single Grid jobs.
 */
@SuppressWarnings({"serial", "unchecked"})
public class YattecMng extends javax.swing.JPanel {

    // Credentials and the result file extension are passed in by the constructor; WSname is
    // overwritten before each call with the tag that call sends.
    private String ext = "", key = "", username = "", pwd = "", WSname = "";
    // Full service URLs, built once in the constructor from the two host strings.
    private String endpoint_welcome = "", endpoint_DB = "", endpoint_result = "";
    private javax.swing.JFileChooser fileSaveChooser = new javax.swing.JFileChooser(System.getProperty("user.dir"));
    private javax.swing.JFileChooser fileResultChooser = new javax.swing.JFileChooser(System.getProperty("user.dir"));
    // Backing model of jList1; listJobs adds its entries in the same order as it fills the url,
    // status and descr arrays, which keeps list indexes and array indexes aligned.
    private javax.swing.DefaultListModel listModeljobs = new javax.swing.DefaultListModel();
    // Cleared only when a delete reply is "NOT OK" and never set back to true in this class, so
    // from then on a delete no longer reloads the list.
    private boolean run = true;
    // Parallel arrays indexed by list position and filled by listJobs. They stay null until the
    // first non-empty reply, but the list has no rows to select before then, so the listeners
    // never index a null array.
    private String descr[] = null, url[] = null, status[] = null;

    /**
     * Constructor.
     */
    public YattecMng(String ext, String key, String endpoint, String username, String pwd, String loginhost) {
        this.ext = ext;
        this.key = key;
        this.username = username;
        this.pwd = pwd;
        // The welcome service is reached on loginhost, while the job database and result services
        // are reached on endpoint.
        endpoint_welcome = "http://" + loginhost + "/axis/GP/Welcome.jws";
        endpoint_DB = "http://" + endpoint + "/axis/GP/DB.jws";
        endpoint_result = "http://" + endpoint + "/axis/GP/Result.jws";
        // Must run before the next lines, because it creates jList1 and every other component they
        // touch.
        initComponents();
        jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jList1.setModel(listModeljobs);
        // Calls the welcome service to show the user's name in lblName1, so it has to follow
        // initComponents.
        initialize();
        // Both buttons stay disabled until a list row is selected, since their handlers read the
        // arrays at the selected index.
        btnResult.setEnabled(false);
        btnDelete.setEnabled(false);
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
        jLabel5 = new javax.swing.JLabel();
        btnSave = new javax.swing.JButton();
        btnRefresh = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        logPane = new javax.swing.JTextArea();
        btnDelete = new javax.swing.JButton();
        btnClear = new javax.swing.JButton();
        jScrollPane3 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();
        jScrollPane1 = new javax.swing.JScrollPane();
        jList1 = new javax.swing.JList();
        btnResult = new javax.swing.JButton();
        txtStatus = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();

        setPreferredSize(new java.awt.Dimension(850, 525));
        // With no layout manager, every component below is placed by its setBounds call, so moving
        // one means editing its coordinates.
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

        btnRefresh.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 14)); // NOI18N
        btnRefresh.setForeground(new java.awt.Color(255, 0, 0));
        btnRefresh.setText("Refresh");
        btnRefresh.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRefreshActionPerformed(evt);
            }
        });
        jPanel1.add(btnRefresh);
        btnRefresh.setBounds(690, 10, 120, 40);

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

        btnDelete.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 14)); // NOI18N
        btnDelete.setForeground(new java.awt.Color(255, 0, 0));
        btnDelete.setText("Delete");
        btnDelete.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });
        jPanel1.add(btnDelete);
        btnDelete.setBounds(690, 50, 120, 40);

        btnClear.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 11)); // NOI18N
        btnClear.setText("Clear");
        btnClear.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnClearActionPerformed(evt);
            }
        });
        jPanel1.add(btnClear);
        btnClear.setBounds(710, 350, 100, 29);

        jTextArea1.setColumns(20);
        jTextArea1.setEditable(false);
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(2);
        jTextArea1.setTabSize(150);
        jTextArea1.setWrapStyleWord(true);
        jScrollPane3.setViewportView(jTextArea1);

        jPanel1.add(jScrollPane3);
        jScrollPane3.setBounds(560, 10, 120, 120);

        jList1.setBorder(javax.swing.BorderFactory.createTitledBorder("Grid Jobs:"));
        jList1.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                jList1ValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(jList1);

        jPanel1.add(jScrollPane1);
        jScrollPane1.setBounds(10, 10, 540, 280);

        btnResult.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 14)); // NOI18N
        btnResult.setForeground(new java.awt.Color(255, 0, 0));
        btnResult.setText("Get Result");
        btnResult.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnResultActionPerformed(evt);
            }
        });
        jPanel1.add(btnResult);
        btnResult.setBounds(690, 90, 120, 40);

        jPanel1.add(txtStatus);
        txtStatus.setBounds(560, 160, 120, 30);

        jLabel1.setText("Status:");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(563, 140, 50, 16);

        add(jPanel1);
        jPanel1.setBounds(20, 70, 810, 430);
    }

    /**
     * Listener of the "SAVE" button.
     */
    private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {

        // The chooser is a field, so it opens in the working directory the first time and then
        // keeps the last folder used.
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
                // Moving the caret to the end keeps the newest text in view; the text was just
                // appended, so length - 1 is never negative.
                logPane.setCaretPosition(logPane.getText().length() - 1);
            } catch (Exception e) {
                System.err.println(e);
                logPane.append("\nError: Information could not be saved in: " + f.getName() + "\n");
                logPane.setCaretPosition(logPane.getText().length() - 1);
            }
        }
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
     * Listener of the "CLEAR" button.
     */
    private void btnClearActionPerformed(java.awt.event.ActionEvent evt) {

        logPane.setText("");
    }

    /**
     * Listener of the "DELETE" button.
     */
    private void btnDeleteActionPerformed(java.awt.event.ActionEvent evt) {

        // A selected row is required because the job URL sent to the server comes from url at the
        // selected index.
        if (!jList1.isSelectionEmpty()) {
            int sel = JOptionPane.showConfirmDialog(null, "This operation will permanently delete the selected job. Are you sure?", "Deleting...", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (sel == JOptionPane.YES_OPTION) {
                // The wait cursor set here is cleared by Task.done(), which runs on the event
                // thread and so cannot run until this handler returns.
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                Task task = new Task();
                task.execute();
                // Sent as the WSname argument; listJobs below reads WSname as it stands, so its
                // select call also carries "DB:Delete".
                WSname = "DB:Delete";
                try {
                    Service service = new Service();
                    Call call = (Call) service.createCall();
                    call.setTargetEndpointAddress(new java.net.URL(endpoint_DB));
                    call.setOperationName("delete");
                    // Parameters are declared in the same order as the values in the invoke array:
                    // username, pwd, key, url_job, WSname.
                    call.addParameter("username", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
                    call.addParameter("pwd", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
                    call.addParameter("key", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
                    call.addParameter("url_job", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
                    call.addParameter("WSname", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
                    call.setReturnType(org.apache.axis.encoding.XMLType.XSD_ANYTYPE);
                    String exit = (String) call.invoke(new Object[]{username, pwd, key, url[jList1.getSelectedIndex()], WSname});
                    // A "NOT OK" reply replaces the whole log instead of appending to it, and
                    // clears run so the list is not reloaded.
                    if (exit.equals("NOT OK")) {
                        run = false;
                        logPane.setText("\nMITM. You have been logged.");
                        logPane.setCaretPosition(logPane.getText().length() - 1);
                    }
                } catch (Exception e) {
                    logPane.append("\nNetwork Error.");
                    logPane.setCaretPosition(logPane.getText().length() - 1);
                    // The cursor is reset here as well as in Task.done().
                    this.setCursor(null);
                }
                // After a network error run is still true, so the list is reloaded anyway and the
                // deletion message is logged whenever the select call returns rows.
                if (run) {
                    listJobs("\nThe selected Grid Job successfully deleted.");
                }
            }
        } else {
            // Reached only when no row is selected.
            logPane.append("\nPlease select a Grid Job from the list.");
            logPane.setCaretPosition(logPane.getText().length() - 1);
        }
    }

    /**
     * Listener of the "Grid Jobs" list.
     */
    private void jList1ValueChanged(javax.swing.event.ListSelectionEvent evt) {

        // Acts only on the final event of a selection change; while the selection is still
        // adjusting, the description box is cleared instead.
        if (!evt.getValueIsAdjusting()) {
            if (!jList1.isSelectionEmpty()) {
                // Reads description and status at the same index as the list row, relying on the
                // order listJobs keeps.
                jTextArea1.setText(descr[jList1.getSelectedIndex()]);
                txtStatus.setText(status[jList1.getSelectedIndex()]);
                // "Done" shows green, "FAILED" shows red, and any other status text shows yellow.
                if (txtStatus.getText().equals("Done")) {
                    txtStatus.setBackground(Color.GREEN);
                } else if (txtStatus.getText().equals("FAILED")) {
                    txtStatus.setBackground(Color.RED);
                } else {
                    txtStatus.setBackground(Color.YELLOW);
                }
                // The only place these buttons are enabled; listJobs and a result download disable
                // them again.
                btnResult.setEnabled(true);
                btnDelete.setEnabled(true);
            }
        } else {
            this.jTextArea1.setText("");
        }
    }

    /**
     * Listener of the "REFRESH" button.
     */
    private void btnRefreshActionPerformed(java.awt.event.ActionEvent evt) {

        // listJobs sends this tag with its select call.
        WSname = "DB:Refresh";
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The worker only clears the wait cursor once this handler has returned.
        Task task = new Task();
        task.execute();
        // The message is logged only when the reply contains at least one job.
        listJobs("\nGrid Jobs List updated.");
    }

    /**
     * Fills the "Grid Jobs" list, logging okMessage when it is not empty.
     */
    private void listJobs(String okMessage) {

        // The list, description, status field and both buttons are reset before the call, so after
        // any failure no stale row or selection remains, although the arrays keep their old
        // contents.
        listModeljobs.clear();
        jTextArea1.setText("");
        txtStatus.setBackground(Color.WHITE);
        txtStatus.setText("");
        btnDelete.setEnabled(false);
        btnResult.setEnabled(false);
        try {
            Service service = new Service();
            Call call = (Call) service.createCall();
            call.setTargetEndpointAddress(new java.net.URL(endpoint_DB));
            // Parameters are username, pwd, key and WSname, in the order of the invoke array.
            call.setOperationName("select");
            call.addParameter("username", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
            call.addParameter("pwd", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
            call.addParameter("key", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
            call.addParameter("WSname", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
            call.setReturnType(org.apache.axis.encoding.XMLType.XSD_ANYTYPE);
            // Each row of the reply is read as field 0, whose first ten characters label the row,
            // field 1 the job URL, field 2 the status, and field 3 the description.
            Vector<String[]> exit = (Vector<String[]>) call.invoke(new Object[]{username, pwd, key, WSname});
            // With an empty reply only a message is logged; the list stays empty, so the old array
            // contents cannot be selected.
            if (exit.size() == 0) {
                logPane.append("\nYou have no pending Grid Jobs.");
                logPane.setCaretPosition(logPane.getText().length() - 1);
            } else if (exit.elementAt(0)[0].equals("NOTOK")) {
                logPane.setText("\nMITM. You have been logged.");
                logPane.setCaretPosition(logPane.getText().length() - 1);
            } else {
                // New arrays sized to the reply replace the previous ones, keeping them the same
                // length as the list built below.
                descr = new String[exit.size()];
                url = new String[exit.size()];
                status = new String[exit.size()];
                for (int i = 0; i < exit.size(); i++) {
                    url[i] = exit.elementAt(i)[1];
                    status[i] = exit.elementAt(i)[2];
                    descr[i] = exit.elementAt(i)[3];
                    // The label is the first ten characters of field 0, then ": " and the URL. A
                    // field 0 shorter than ten characters throws StringIndexOutOfBoundsException,
                    // and the catch below logs it as a network error, with the rows added so far
                    // left in the list.
                    listModeljobs.addElement(exit.elementAt(i)[0].substring(0, 10) + ": " + exit.elementAt(i)[1]);
                }
                logPane.append(okMessage);
                logPane.setCaretPosition(logPane.getText().length() - 1);
            }
        } catch (Exception e) {
            // Every failure ends here, including a reply that cannot be cast to a Vector.
            logPane.append("\nNetwork Error.");
            logPane.setCaretPosition(logPane.getText().length() - 1);
            this.setCursor(null);
        }
    }

    /**
     * Listener of the "GET RESULT" button.
     */
    private void btnResultActionPerformed(java.awt.event.ActionEvent evt) {

        if (!jList1.isSelectionEmpty()) {
            // Only the exact status "Done" allows a download; any other status gets the message at
            // the end of this method.
            if (status[jList1.getSelectedIndex()].equals("Done")) {
                int res = JOptionPane.showConfirmDialog(null, "This operation will subsequently allow the cancellation of these results from" +
                        "\n the Grid saving them in a local filename that you will be requested to specify." +
                        "\n Do you want to proceed?", "Retrieving Results...", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                if (res == JOptionPane.YES_OPTION) {
                    // The chooser keeps its folder between downloads.
                    int result = fileResultChooser.showDialog(this, "Set and Retrieve");
                    if (result == JFileChooser.APPROVE_OPTION) {
                        File f = fileResultChooser.getSelectedFile();
                        // The chosen name must end with ext after trimming; otherwise a warning
                        // dialog appears and nothing is downloaded.
                        if (f.getName().endsWith(ext.trim())) {

                            // The URL is read once, so the call and both log messages name the
                            // same job.
                            String myurl = url[jList1.getSelectedIndex()];
                            WSname = "Result";
                            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                            Task task = new Task();
                            task.execute();
                            try {
                                Service service = new Service();
                                Call call = (Call) service.createCall();
                                call.setTimeout(new Integer(0));
                                call.setTargetEndpointAddress(new java.net.URL(endpoint_result));
                                // The operation name is a QName in the "Result" namespace.
                                call.setOperationName(new QName("Result", "get"));
                                QName qnameAttachment = new QName("Result", "DataHandler");
                                // Registers the JavaBeans Activation Framework DataHandler
                                // serializer and deserializer under the same QName that
                                // setReturnType uses, so the reply attachment comes back as a
                                // DataHandler.
                                call.registerTypeMapping(DataHandler.class, qnameAttachment, JAFDataHandlerSerializerFactory.class, JAFDataHandlerDeserializerFactory.class);
                                call.setReturnType(qnameAttachment);
                                call.addParameter("username", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
                                call.addParameter("pwd", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
                                call.addParameter("key", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
                                call.addParameter("WSname", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
                                call.addParameter("url", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
                                // Arguments follow the addParameter order: username, pwd, key,
                                // WSname, url.
                                javax.activation.DataHandler ret = (javax.activation.DataHandler) call.invoke(new Object[]{username, pwd, key, WSname, myurl});
                                try {
                                    // Opening the stream creates the chosen file or overwrites an
                                    // existing one; the finally block closes it even when writeTo
                                    // fails.
                                    java.io.FileOutputStream fos = new java.io.FileOutputStream(f);
                                    try {
                                        ret.writeTo(fos);
                                    } finally {
                                        fos.close();
                                    }
                                    // A zero-byte file is logged as a network error, and the empty
                                    // file stays on disk.
                                    if (!(f.length() > 0)) {
                                        logPane.append("\n\nNetwork Error.");
                                        logPane.setCaretPosition(logPane.getText().length() - 1);
                                    } else {
                                        logPane.append("\n\nThe results for the Grid Job " + myurl + " have been saved in " + f.getName() + ".\n");
                                        logPane.setCaretPosition(logPane.getText().length() - 1);
                                    }
                                } catch (Exception e) {
                                    // A failure while writing the file lands here, including a
                                    // null DataHandler, which makes writeTo throw
                                    // NullPointerException.
                                    logPane.append("\n\nError: The results for the Grid Job " + myurl + " could not be saved in " + f.getName() + ".\n");
                                    logPane.setCaretPosition(logPane.getText().length() - 1);
                                }
                            } catch (Exception e) {
                                // A failure of the call itself, before any file is opened, lands
                                // here.
                                logPane.append("\nNetwork Error.");
                                logPane.setCaretPosition(logPane.getText().length() - 1);
                                this.setCursor(null);
                            }
                            // After any download attempt both buttons are disabled while the row
                            // stays selected, so they come back only when a new selection change
                            // reaches the list listener.
                            btnDelete.setEnabled(false);
                            btnResult.setEnabled(false);
                        } else {
                            // The message names .tar.gz, but the check above compares against ext.
                            JOptionPane.showMessageDialog(null, "According to the results format, you must choose a file name ending with .tar.gz (Compressed TAR Format extension, lowercase)." + "\nPlease try again choosing a correct file name.", "Choosing the results file name...", JOptionPane.WARNING_MESSAGE);
                        }
                    }
                }
            } else {
                logPane.append("\nThe Grid Job is not 'Done' yet.");
                logPane.setCaretPosition(logPane.getText().length() - 1);
            }
        } else {
            logPane.append("\nPlease select a Grid Job from the list.");
            logPane.setCaretPosition(logPane.getText().length() - 1);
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
            // The welcome call goes to loginhost, not to the job endpoint.
            call.setTargetEndpointAddress(new java.net.URL(endpoint_welcome));
            call.setOperationName("welcome");
            // Unlike the other services, welcome takes key first; the invoke array below follows
            // this order.
            call.addParameter("key", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
            call.addParameter("username", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
            call.addParameter("pwd", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
            call.addParameter("WSname", org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
            call.setReturnType(org.apache.axis.encoding.XMLType.XSD_STRING);
            // Returns the user's name as a string, or "NOT OK".
            String exit = (String) call.invoke(new Object[]{key, username, pwd, WSname});
            if (!exit.equals("NOT OK")) {
                // The reply is expected as two dot-separated parts, so "first.last" becomes "first
                // last" and any parts after the second are dropped; a reply with no dot makes
                // name[1] throw ArrayIndexOutOfBoundsException, which the catch logs as a network
                // error.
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

    // Swing worker whose background loop adds a random 0 to 9 to a counter until it reaches 100,
    // publishing progress capped at 100. It does no network work; its only visible effect is
    // done(), which restores the cursor.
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
                // Steps of 0 are possible, so the number of passes varies; for example 95 + 8 =
                // 103 is reported as 100 and ends the loop.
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
    private javax.swing.JButton btnDelete;
    private javax.swing.JButton btnExit;
    private javax.swing.JButton btnRefresh;
    private javax.swing.JButton btnResult;
    private javax.swing.JButton btnSave;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JList jList1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JLabel lblName1;
    private javax.swing.JTextArea logPane;
    private javax.swing.JTextField txtStatus;
}
