/*
 * A Swing panel that uploads a Fortran, C or .tar.gz source to a remote compile service through
 * Apache Axis, shows the service's report in a read-only log, and lets the user download the built
 * binary and then request its deletion. The constructor builds the endpoint URLs, lays out the
 * components, disables Get Binary and calls the welcome service to fill the signed-in label. A
 * compile stores the fields date and bin, which Get Binary later sends back, and only a successful
 * compile enables Get Binary. Each network action also starts a Task whose completion resets the
 * wait cursor. The remote calls themselves block inside the button listeners.
 */
package GriF;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingWorker;
import javax.swing.border.MatteBorder;
import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.encoding.ser.JAFDataHandlerDeserializerFactory;
import org.apache.axis.encoding.ser.JAFDataHandlerSerializerFactory;

/**
 * Panel for compiling source programs on the remote service.
 */
@SuppressWarnings("serial")
public class YattecCompile extends javax.swing.JPanel {
   
    /**
     * Session key and credentials from the constructor; each remote call sends them in the
     * positions its own addParameter list declares, which differ from call to call.
     */
    private String key = "";
    private String username = "";
    private String pwd = "";
    private String endpoint = "";
    /**
     * Operation name, overwritten before each remote call (Welcome, Compile, GetBinary,
     * DeleteBinary) and sent as one of its parameters; it keeps the value of the last call made.
     */
    private String WSname = "";
    /**
     * The welcome service lives on the login host, while compile, download and delete use the
     * compile host passed as endpoint.
     */
    private String endpoint_welcome = "";
    private String endpoint_compile = "";
    private String endpoint_getbinary = "";
    private String endpoint_deletebinary = "";
    /**
     * Three separate choosers, so each dialog remembers its own last folder; all start in the
     * process's working directory.
     */
    private JFileChooser fileSaveChooser = new JFileChooser(System.getProperty("user.dir"));
    private JFileChooser fileBinChooser = new JFileChooser(System.getProperty("user.dir"));
    private JFileChooser fileSourceChooser = new JFileChooser(System.getProperty("user.dir"));
    /**
     * Binary identifier taken from the first line of the last compile response; GetBinary and
     * DeleteBinary both send it back.
     */
    private String bin = "";
    /**
     * Fourteen-digit yyyyMMddHHmmss stamp of the last compile request, reused unchanged by the
     * next GetBinary call.
     */
    private String date = "";
    
    private JButton btnClear;
    private JButton btnExit;
    private JButton btnGetBinary;
    private JButton btnLoadCompile;
    private JButton btnSave;
    private ButtonGroup buttonGroup1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JLabel lblName1;  
    /**
     * Sole output area: every status, report and error is appended here, and Save writes its full
     * text to a file.
     */
    private JTextArea logPane;
    
    
    /**
     * Constructor.
     */    
    public YattecCompile(String key,String endpoint,String username,String pwd,String loginhost) {
        
        this.key = key;
        this.username = username;
        this.pwd = pwd;
        this.endpoint = endpoint;
        
        //Set degli endpoint.
        endpoint_welcome = "http://"+loginhost+"/axis/GP/Welcome.jws";
        endpoint_compile = "http://"+endpoint+"/axis/GP/Compile.jws";
        endpoint_getbinary = "http://"+endpoint+"/axis/GP/GetBinary.jws";
        endpoint_deletebinary = "http://"+endpoint+"/axis/GP/DeleteBinary.jws";
        
        // Must run first: the next line and initialize() both use components that only exist after
        // this call.
        initComponents();
        btnGetBinary.setEnabled(false);        
        // Runs the welcome call synchronously during construction, so building this panel waits
        // for that response or its failure.
        initialize();
    }
    
    /**
    * Initialisation of the GUI.
    */
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        
        btnExit = new JButton();
        jLabel4 = new JLabel();
        lblName1 = new JLabel();
        jSeparator1 = new JSeparator();
        jPanel1 = new JPanel();
        jLabel5 = new JLabel();
        btnSave = new JButton();
        btnClear = new JButton();
        jScrollPane2 = new JScrollPane();
        logPane = new JTextArea();
        btnGetBinary = new JButton();
        btnLoadCompile = new JButton();
        jLabel3 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();

        // Null layout means every component is placed with setBounds; the 850x525 size matches the
        // tabbed pane size in the framework window.
        setPreferredSize(new Dimension(850, 525));
        setLayout(null);

        btnExit.setFont(new Font("Monospaced", Font.PLAIN, 11)); // NOI18N
        btnExit.setText("Logout");
        btnExit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnExitActionPerformed(evt);
            }
        });
        add(btnExit);
        btnExit.setBounds(750, 30, 80, 29);

        jLabel4.setFont(new Font("Monospaced", Font.PLAIN, 14)); // NOI18N
        jLabel4.setIcon(new ImageIcon(getClass().getResource("/Images/client.png")));
        jLabel4.setText("Signed in as:");
        add(jLabel4);
        jLabel4.setBounds(30, 10, 160, 50);

        lblName1.setFont(new Font("Monospaced", Font.BOLD, 14)); // NOI18N
        add(lblName1);
        lblName1.setBounds(200, 10, 230, 50);
        add(jSeparator1);
        jSeparator1.setBounds(20, 60, 810, 20);

        jPanel1.setBorder(new MatteBorder(null));
        // Also laid out absolutely, so the bounds of its children are relative to this panel, not
        // to the outer one.
        jPanel1.setLayout(null);

        jLabel5.setFont(new Font("Monospaced", Font.BOLD, 16)); // NOI18N
        jLabel5.setText("Information:");
        jPanel1.add(jLabel5);
        jLabel5.setBounds(10, 120, 120, 17);

        btnSave.setFont(new Font("Monospaced", Font.PLAIN, 11)); // NOI18N
        btnSave.setText("Save");
        btnSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });
        jPanel1.add(btnSave);
        btnSave.setBounds(710, 380, 100, 29);

        btnClear.setFont(new Font("Monospaced", Font.PLAIN, 11)); // NOI18N
        btnClear.setText("Clear");
        btnClear.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnClearActionPerformed(evt);
            }
        });
        jPanel1.add(btnClear);
        btnClear.setBounds(710, 350, 100, 29);

        // Not editable by the user; only the listeners below change its text.
        logPane.setEditable(false);
        logPane.setFont(new Font("Monospaced", Font.BOLD, 11)); // NOI18N
        logPane.setLineWrap(true);
        logPane.setRows(8);
        logPane.setTabSize(1000);
        logPane.setWrapStyleWord(true);
        logPane.setAutoscrolls(false);
        logPane.setBorder(new MatteBorder(null));
        jScrollPane2.setViewportView(logPane);

        jPanel1.add(jScrollPane2);
        jScrollPane2.setBounds(10, 140, 690, 270);

        btnGetBinary.setFont(new Font("Monospaced", Font.BOLD, 14)); // NOI18N
        btnGetBinary.setForeground(new Color(255, 0, 0));
        btnGetBinary.setText("Get Binary");
        btnGetBinary.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnGetBinaryActionPerformed(evt);
            }
        });
        jPanel1.add(btnGetBinary);
        btnGetBinary.setBounds(10, 60, 160, 50);

        btnLoadCompile.setFont(new Font("Monospaced", Font.BOLD, 14)); // NOI18N
        btnLoadCompile.setForeground(new Color(255, 0, 0));
        btnLoadCompile.setText("Load and Compile");
        btnLoadCompile.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnLoadCompileActionPerformed(evt);
            }
        });
        jPanel1.add(btnLoadCompile);
        btnLoadCompile.setBounds(10, 10, 160, 50);

        // The four hint labels are read in order of their y value, not creation order: jLabel7 at
        // 10, jLabel3 at 30, jLabel8 at 60, jLabel6 at 80.
        jLabel3.setText("-OR- Specify the source program in a single Fortran or C file (.f or .c format, respectively).");
        jPanel1.add(jLabel3);
        jLabel3.setBounds(180, 30, 620, 30);

        jLabel6.setText("the next panel 'Run Applications'.");
        jPanel1.add(jLabel6);
        jLabel6.setBounds(180, 80, 610, 30);

        jLabel7.setText("Specify the source package in a compressed TAR format (.tar.gz) including the 'Makefile' file");
        jPanel1.add(jLabel7);
        jLabel7.setBounds(180, 10, 630, 30);

        jLabel8.setText("Once successful compiled, save the binary version of your program in order to be used on");
        jPanel1.add(jLabel8);
        jLabel8.setBounds(180, 60, 610, 30);

        add(jPanel1);
        jPanel1.setBounds(20, 70, 810, 430);
    }
    
    /**
    * Listener of the "SAVE" button.
    */
    private void btnSaveActionPerformed(ActionEvent evt) {  
        // The save dialog's return code is checked, so cancelling writes nothing and leaves the
        // log untouched.
        int result = fileSaveChooser.showSaveDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            File f = fileSaveChooser.getSelectedFile();
            FileWriter fw;
            try {
                fw = new FileWriter(f.toString()); 
                
                // This newline is appended before the write and so ends up in the file; the
                // confirmation line below is appended after and is not saved.
                logPane.append("\n");

                try {
                    logPane.write(fw);
                } finally {
                    // Closing in finally releases the file even if the write throws; that
                    // exception then reaches the outer catch, which reports the failure in the
                    // log.
                    fw.close();
                }
                logPane.append("Information has been saved in: "+f.getName()+"\n");
                
                // Moving the caret to the end scrolls the log to the newest line; the text cannot
                // be empty here because a line was just appended.
                logPane.setCaretPosition(logPane.getText().length()-1);
            } catch (Exception e) {
            System.err.println(e);
            logPane.append("\nError: Information could not be saved in: "+f.getName()+"\n");
            logPane.setCaretPosition(logPane.getText().length()-1);
            }
        }
    }
    
    /**
    * Listener of the "CLEAR" button.
    */
    private void btnClearActionPerformed(ActionEvent evt) {
        // Only the display is cleared; bin, date and the button states are kept, so an enabled Get
        // Binary still works.
        logPane.setText(""); 
    }
    
    /**
    * Listener of the "EXIT" button.
    */
    private void btnExitActionPerformed(ActionEvent evt) { 
        int sel = JOptionPane.showConfirmDialog(null, "This operation will close YC.", "Exiting...", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
        // OK ends the whole JVM, not just this panel; Cancel or closing the dialog does nothing.
        if(sel==JOptionPane.OK_OPTION) {System.exit(0);}
    }
    
    /**
    * Listener of the "GET BINARY" button.
    */
    private void btnGetBinaryActionPerformed(ActionEvent evt) {
        // Downloads the binary named by bin into the chosen file, then, if the file is non-empty,
        // requests its deletion on the server and disables this button.
        int result = fileBinChooser.showDialog(this,"Save");
        if (result == JFileChooser.APPROVE_OPTION) {
            File f = fileBinChooser.getSelectedFile();
                      
            //TASK
            WSname = "GetBinary";
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));         
            // The Task only drives the wait cursor; it runs in the background while the call below
            // blocks this listener.
            Task task = new Task();
            task.execute();              
    
            try {
                Service service = new Service();
                Call call = (Call)  service.createCall();
                call.setTargetEndpointAddress(new URL(endpoint_getbinary));
                // The operation and the DataHandler return type use the namespace "GetBinary", and
                // the JAF factories let the response arrive as an attachment rather than a string.
                call.setOperationName(new QName("GetBinary", "get")); 
                QName qnameAttachment = new QName("GetBinary", "DataHandler");
                call.registerTypeMapping(DataHandler.class, qnameAttachment,JAFDataHandlerSerializerFactory.class,JAFDataHandlerDeserializerFactory.class);               
                call.setReturnType(qnameAttachment);
                call.addParameter("username",XMLType.XSD_STRING, ParameterMode.IN);
                call.addParameter("pwd",XMLType.XSD_STRING, ParameterMode.IN);
                call.addParameter("key",XMLType.XSD_STRING, ParameterMode.IN);
                call.addParameter("bin",XMLType.XSD_STRING, ParameterMode.IN);
                call.addParameter("date",XMLType.XSD_STRING, ParameterMode.IN);
                call.addParameter("WSname",XMLType.XSD_STRING, ParameterMode.IN);
               
                // Argument order must match the addParameter order above: username, pwd, key, bin,
                // date, WSname.
                DataHandler ret = (DataHandler) call.invoke(new Object[] {username,pwd,key,bin,date,WSname});
                
                try {
                    java.io.FileOutputStream fos = new java.io.FileOutputStream(f);
                    try {
                        ret.writeTo(fos);
                    } finally {
                        fos.close();
                    }
                    
                    // An empty file counts as a failed download: no delete is requested and the
                    // button stays enabled so the user can retry.
                    if(f.length() > 0) {
                        //Cancellazione file eseguibile
                        WSname = "DeleteBinary";
                        Service svc = new Service();
                        Call cl = (Call) svc.createCall();
                        cl.setTargetEndpointAddress(new java.net.URL(endpoint_deletebinary));
                        // Unlike the download, this operation name is unqualified and bin is the
                        // first argument.
                        cl.setOperationName("delete");
                        cl.addParameter("bin",XMLType.XSD_STRING, ParameterMode.IN);
                        cl.addParameter("username",XMLType.XSD_STRING, ParameterMode.IN);
                        cl.addParameter("pwd",XMLType.XSD_STRING, ParameterMode.IN);
                        cl.addParameter("key",XMLType.XSD_STRING, ParameterMode.IN);
                        cl.addParameter("WSname",XMLType.XSD_STRING, ParameterMode.IN);
                        cl.setReturnType(XMLType.XSD_STRING);
                        // The returned string is not read; an exception here falls to the inner
                        // catch and shows the same "could not be saved" message as a failed write.
                        cl.invoke(new Object[] {bin,username,pwd,key,WSname}); 
                        
                        logPane.append("\n\nThe new compiled application has been saved as '"+f.getName()+"'.\n");
                        logPane.setCaretPosition(logPane.getText().length()-1);
                        // After the delete request this binary cannot be fetched again, so the
                        // button stays off until another successful compile.
                        btnGetBinary.setEnabled(false);
                    }
                    else {
                    logPane.append("\n\nNetwork Error.");
                    logPane.setCaretPosition(logPane.getText().length()-1);  
                    }
                } catch (Exception e) {
                    logPane.append("\n\nError: The binary could not be saved as '"+f.getName()+"'. Please try again.");
                    logPane.setCaretPosition(logPane.getText().length()-1);
                }  
            } catch (Exception e) {
            // Reached when the GetBinary call cannot be built or invoked; the destination file is
            // not touched in that case.
            logPane.append("\nNetwork Error.");
            logPane.setCaretPosition(logPane.getText().length()-1);  
            // Resets the cursor straight away on failure instead of waiting for Task.done.
            setCursor(null);
            }
            // Runs after any approved attempt, successful or not, undoing the disable that a
            // successful compile applied.
            btnLoadCompile.setEnabled(true);
        }
    }
    
    /**
    * Listener of the "LOAD AND COMPILE" button.
    */
    private void btnLoadCompileActionPerformed(ActionEvent evt) {
        int result = fileSourceChooser.showDialog(this,"Set");
        if (result == JFileChooser.APPROVE_OPTION) {

            File f = fileSourceChooser.getSelectedFile();
            
            //If per la verifica dell'estensione .f,.c e .tar.gz
            if(f.getName().endsWith(".tar.gz")==false && f.getName().endsWith(".f")==false && f.getName().endsWith(".c")==false) {
            // Files with another suffix are rejected before any network call or cursor change.
            logPane.append("\nError: This resource is neither in .tar.gz nor in .f or .c format.");
            logPane.setCaretPosition(logPane.getText().length()-1);
            }
            else {
                String ext="";
                String name="";
                
                // Splits the file name into base name and suffix, e.g. "model.tar.gz" (12 chars)
                // gives name "model" and ext ".tar.gz"; "prog.c" gives "prog" and ".c".
                if(f.getName().endsWith(".tar.gz")==true) {ext=".tar.gz"; name=f.getName().substring(0,f.getName().length()-7);}
                if(f.getName().endsWith(".f")==true) {ext=".f"; name=f.getName().substring(0,f.getName().length()-2);}
                if(f.getName().endsWith(".c")==true) {ext=".c"; name=f.getName().substring(0,f.getName().length()-2);}

                //TASK
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));         
                Task task = new Task();
                task.execute();
                  
                //Get della data
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                // Stored in the field so a later Get Binary sends the same stamp as this compile.
                date = sdf.format(cal.getTime());
               
                WSname = "Compile";
                
                final Service service = new Service();
                try {
                    org.apache.axis.client.Call call = (Call) service.createCall();
                    // The source attachment type is the plain QName "xsd:Binary", not the
                    // namespaced one the download uses.
                    QName qnameAttachment = new QName("xsd:Binary");
                    call.registerTypeMapping(DataHandler.class, qnameAttachment, JAFDataHandlerSerializerFactory.class, JAFDataHandlerDeserializerFactory.class);
                    call.setTargetEndpointAddress(new java.net.URL(endpoint_compile));
                    call.setOperationName("compile");
                    // The file is only wrapped here; its bytes are read when invoke sends the
                    // attachment.
                    DataHandler dh = new DataHandler(new FileDataSource(f));
                    call.addParameter("user",XMLType.XSD_STRING,ParameterMode.IN);
                    call.addParameter("pwd",XMLType.XSD_STRING,ParameterMode.IN);
                    call.addParameter("dh",qnameAttachment, ParameterMode.IN);
                    call.addParameter("date",XMLType.XSD_STRING,ParameterMode.IN);
                    call.addParameter("key",XMLType.XSD_STRING,ParameterMode.IN);
                    call.addParameter("WSname",XMLType.XSD_STRING, ParameterMode.IN);
                    call.addParameter("name",XMLType.XSD_STRING, ParameterMode.IN);
                    call.addParameter("ext",XMLType.XSD_STRING, ParameterMode.IN);
                    call.setReturnType(XMLType.XSD_STRING);

                    // Argument order matches the declarations: username goes in the slot declared
                    // as "user", followed by pwd, dh, date, key, WSname, name, ext.
                    String exit = (String) call.invoke(new Object[] {username,pwd,dh,date,key,WSname,name,ext});

                    // The status is the last line, including its leading newline, and is trimmed
                    // for comparison; a response without any newline makes substring throw, which
                    // ends in the Network Error branch.
                    String out = exit.substring(exit.lastIndexOf("\n"), exit.length());
          
                    // Both buttons are disabled and the log is replaced with setText rather than
                    // appended, which blocks any further compile or download in this panel.
                    if (out.trim().equals("NOT OK")) {
                        btnLoadCompile.setEnabled(false);
                        btnGetBinary.setEnabled(false);
                        logPane.setText("\nMITM. You have been logged.");
                        logPane.setCaretPosition(logPane.getText().length()-1);}
                    else if(out.trim().equals("GRIF_COMPILATION_ERROR")){
                        // The response is the binary id on its first line, then the compiler
                        // output, then the status; the id goes into bin and is removed from the
                        // report.
                        exit = exit.trim();
                        bin = exit.substring(0, exit.indexOf("\n")).trim();
                        exit = exit.replaceFirst(bin, "");
                        // Collapses any run of two or more whitespace characters ending in a caret
                        // and newline into a single newline.
                        exit = exit.replaceAll("\\s\\s+\\^\n", "\n");
                        // Removes the status line; because out keeps its leading newline, the line
                        // break before it goes as well. bin and out are used as regular
                        // expressions by these replace calls.
                        exit = exit.replaceAll(out, "");
                        logPane.append("\n\nREPORT:\n"+exit+"\n\n--> PROGRAM -NOT- COMPILED (see Report above). <--");
                        logPane.setCaretPosition(logPane.getText().length()-1);
                    }
                    else if(out.trim().equals("NO_MAKEFILE_OR_WRONG_FORMAT")){
                        // Button states are left unchanged, so the user can pick another source.
                        logPane.append("\n\nError: The source package you have specified is not in a proper .tar.gz format and/or it do not contains the 'Makefile' file.");
                        logPane.setCaretPosition(logPane.getText().length()-1);  
                    }
                    else if(out.trim().equals("GRIF_COMPILATION_OK")) {
                        // Load and Compile stays off until a Get Binary attempt re-enables it.
                        btnLoadCompile.setEnabled(false);
                        btnGetBinary.setEnabled(true);
                        exit = exit.trim();
                        bin = exit.substring(0, exit.indexOf("\n")).trim();
                        exit = exit.replaceFirst(bin, "");
                        exit = exit.replaceAll("\\s\\s+\\^\n", "\n");
                        exit = exit.replaceAll(out, "");
                        // Text left after the id and status are removed counts as warnings:
                        // "b\nw1\nGRIF_COMPILATION_OK" leaves "\nw1", while
                        // "b\nGRIF_COMPILATION_OK" leaves "".
                        if (exit.length()>0) {
                            logPane.append("\n\nWARNINGS:\n"+exit+"\n\n--> PROGRAM SUCCESSFULLY COMPILED (with Warnings). 'GET BINARY' BUTTON ENABLED. <--");
                        }
                        else {
                            logPane.append("\n\n--> PROGRAM SUCCESSFULLY COMPILED. 'GET BINARY' BUTTON ENABLED. <--");
                        }
                        logPane.setCaretPosition(logPane.getText().length()-1);   
                }                 
                } catch (Exception e) { 
                   // Any failure, whether building the call, invoking it or parsing the response,
                   // is reported as Network Error and compiling is allowed again. A status
                   // matching none of the four cases appends nothing.
                   System.out.println(e.toString());
                   logPane.append("\nNetwork Error.");
                   logPane.setCaretPosition(logPane.getText().length()-1);
                   btnLoadCompile.setEnabled(true);
                   setCursor(null);
                }           
            }
        }
    }
    
    /**
    * Initialisation.
    */
    private void initialize() {
       
        // Fills the signed-in label from the welcome service, whose argument order is key,
        // username, pwd, WSname.
        try {
            WSname = "Welcome";
            Service service = new Service();
            Call call = (org.apache.axis.client.Call)  service.createCall();
            call.setTargetEndpointAddress(new java.net.URL(endpoint_welcome));
            call.setOperationName("welcome");
            call.addParameter("key",org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
            call.addParameter("username",org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
            call.addParameter("pwd",org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
            call.addParameter("WSname",org.apache.axis.encoding.XMLType.XSD_STRING, javax.xml.rpc.ParameterMode.IN);
            call.setReturnType(org.apache.axis.encoding.XMLType.XSD_STRING);
            String exit = (String) call.invoke(new Object[] {key,username,pwd,WSname});
            
            if (exit.equals("NOT OK")) {lblName1.setText("MITM. You have been logged.");}
            else{
                // Expects a dotted name such as "a.b", shown as "a b"; extra parts are dropped,
                // and a reply without a dot throws on name[1] and shows Network Error.
                String name[] = exit.split("\\.");
                String first = name[0];
                String last = name[1];
                lblName1.setText(first+" "+last);
            }
            } catch (Exception e) {
            lblName1.setText("Network Error.");
            }
    }
    
    //TASK
    class Task extends SwingWorker<Void, Void> {
        /*
         * The main task of this thread. 
         */
        @Override  
        public Void doInBackground() {
            
            Random random = new Random();
            int progress = 0;
            //Initialize progress property.
            setProgress(0);
            
            // Progress grows by 0 to 9 per pass, so some passes add nothing; the loop ends once
            // the total reaches 100.
            while (progress < 100) {
                try {
                    Thread.sleep(random.nextInt(1));
                } catch (Exception e) {
                System.err.println(e);
                }
                //Make random progress.
                progress += random.nextInt(10);
                // Clamped because the sum can overshoot, e.g. 95 + 9 = 104 becomes 100;
                // setProgress rejects values above 100.
                setProgress(Math.min(progress, 100));
            }
            return null;     
        }
        
        /*
         * Executed in event dispatching thread. 
         */
        @Override
        public void done() {                 
            // Runs on the event dispatch thread after doInBackground returns and restores the
            // default cursor.
            setCursor(null); //turn off the wait cursor
        }    
    }

}
