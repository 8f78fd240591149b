/*
 * A fixed-size login window that reads service settings from a Properties object, falling back to
 * built-in defaults, and builds the login service URL. On Enter it sends the typed username and
 * password to the login service's getPwd operation. It splits the reply on spaces into a stored
 * password, a session key and an extra field, and compares the stored password with the typed one.
 * On a match it hides itself and opens YattecFramework with the settings and credentials.
 * Username, password, key and extra field are static, so every instance shares them and each login
 * attempt overwrites them.
 */
package GriF;

import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;


/**
 * Login Panel
 */



public class YattecLogin extends javax.swing.JFrame {
    
    static String username="";
    static String pwd="";
    static String key="";
    /**
     * Third field of the login reply; it is passed as the first argument to YattecFramework.
     */
    static String ext="";
    String WSname="";
    String endpoint="";
    String WS_Login="";
    String businessKey="";
    String inquiryURL="";
    String publishURL="";
    /**
     * Used only when the configuration has no loginhost entry.
     */
    String loginhost="gateway.example:8080";
    /**
     * These stay zero and reach setBounds, but pack later resizes the frame from its layout.
     */
    public int width=0; 
    public int height=0;
    public int x=0; 
    public int y=0; 
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPasswordField jPasswordField1;
    private javax.swing.JTextField jTextField1;
    
    /** Creates a new Login */
    public YattecLogin() {
        // getProperty returns null for a missing key, which is why the four settings below are
        // checked for null; loginhost uses the two-argument form, so its default applies directly.
        Properties config=YattecConfigurator.load();
        this.endpoint=config.getProperty("endpoint");
        this.businessKey=config.getProperty("businessKey");
        this.inquiryURL=config.getProperty("inquiryURL");
        this.publishURL=config.getProperty("publishURL");
        this.loginhost=config.getProperty("loginhost",this.loginhost);
        if(this.endpoint==null)
           this.endpoint="gateway.example:8080";
        if(this.businessKey==null)
           this.businessKey="YOUR_BUSINESS_KEY";
        if(this.inquiryURL==null)
           this.inquiryURL="http://gateway.example:8080/juddi/inquiry";
        if(this.publishURL==null)
           this.publishURL="http://gateway.example:8080/juddi/publish";
        // Built after loginhost is resolved, so a configured host overrides the default.
        this.WS_Login="http://"+loginhost+"/axis/GP/Login.jws";
        initComponents();
        setTitle("GriF: The Grid Framework");
        // Centering on the screen works here because pack in initComponents has already fixed the
        // frame size.
        setLocationRelativeTo(null);
    }
    
  
    
    private void initComponents() {
        this.jPanel1 = new javax.swing.JPanel();
        this.jLabel1 = new javax.swing.JLabel();
        this.jPanel2 = new javax.swing.JPanel();
        this.jTextField1 = new javax.swing.JTextField();
        this.jLabel2 = new javax.swing.JLabel();
        this.jButton1 = new javax.swing.JButton();
        this.jPasswordField1 = new javax.swing.JPasswordField();
        this.jLabel3 = new javax.swing.JLabel();
        this.jLabel4 = new javax.swing.JLabel();
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("GriF: Grid Framework");
        setBounds(x, y, width, height);
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        setMaximizedBounds(new java.awt.Rectangle(0,0,0,0));
        setResizable(false);
        this.jPanel1.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        this.jPanel1.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 13));
        this.jPanel1.setMaximumSize(new java.awt.Dimension(0, 0));
        this.jPanel1.setLayout(null);
        this.jLabel1.setIcon(new ImageIcon(getClass().getResource("/Images/intro.jpg")));
        this.jLabel1.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        this.jPanel1.add(this.jLabel1);
        this.jLabel1.setBounds(40, 20, 380, 240);
        this.jPanel2.setBorder(BorderFactory.createTitledBorder(null, "LOGIN", javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Monospaced", java.awt.Font.BOLD, 24)));
        this.jPanel2.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 13));
        this.jPanel2.setLayout(null);
        this.jTextField1.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 18));
        this.jPanel2.add(this.jTextField1);
        this.jTextField1.setBounds(140, 70, 270, 30);
        this.jLabel2.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 20));
        this.jLabel2.setText("Username:");
        this.jPanel2.add(this.jLabel2);
        this.jLabel2.setBounds(20, 70, 110, 30);
        this.jButton1.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 18));
        this.jButton1.setText("Enter");
        this.jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        this.jPanel2.add(this.jButton1);
        this.jButton1.setBounds(300, 160, 110, 40);
        this.jPasswordField1.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 18));
        this.jPanel2.add(this.jPasswordField1);
        this.jPasswordField1.setBounds(140, 120, 270, 30);
        this.jLabel3.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 20));
        this.jLabel3.setText("Password:");
        this.jPanel2.add(this.jLabel3);
        this.jLabel3.setBounds(20, 120, 110, 30);
        this.jPanel1.add(this.jPanel2);
        this.jPanel2.setBounds(20, 270, 430, 220);
        this.jLabel4.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 10));
        this.jLabel4.setText("<html><p align=center>GriF - www.project.example/grif  - COMPCHEM Virtual Organization </p></html>");
        this.jPanel1.add(this.jLabel4);
        this.jLabel4.setBounds(80, 490, 310, 13);
        // The content pane holds jPanel1 at a fixed 468x511, and the nested panels place their
        // children with absolute bounds.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(this.jPanel1, GroupLayout.PREFERRED_SIZE, 468, GroupLayout.PREFERRED_SIZE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(this.jPanel1, GroupLayout.PREFERRED_SIZE, 511, GroupLayout.PREFERRED_SIZE));
        pack();
    }
                                                   
    
    /**
     * An empty username or password is rejected before any network call. Otherwise the reply
     * decides between opening the main window, a wrong-password message, an unknown-user message
     * and a network error.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        String res=null;
        String pass="";
        username=this.jTextField1.getText();
        // getPassword returns a char array, copied here into the shared static pwd string.
        pwd=new String(this.jPasswordField1.getPassword());  
        if(!username.equals("")&& !pwd.equals("")){
            try{
                this.WSname="Login-3.01";
                Service service = new Service();
                Call call=(Call)service.createCall();
                call.setTargetEndpointAddress( new java.net.URL(WS_Login) );
                call.setOperationName("getPwd" );
                call.addParameter("username",XMLType.XSD_STRING,ParameterMode.IN);
                call.addParameter("password",XMLType.XSD_STRING,ParameterMode.IN);
                call.addParameter("WSname",XMLType.XSD_STRING,ParameterMode.IN);
                call.setReturnType( XMLType.XSD_STRING );
                res=(String)call.invoke(new Object[] { username,pwd,WSname });
                // A reply such as "p k e" gives pass "p", key "k" and ext "e". An empty reply
                // splits into one empty field: pass becomes "", exit[1] throws, and because res is
                // empty the catch falls through to the unknown-user message. A reply like "p k"
                // sets pass and key before exit[2] throws; because res is non-empty, that ends in
                // "Network Error.".
                String [] exit=res.split(" ");
                pass=exit[0];
                key=exit[1];
                ext=exit[2];
            }
            catch(Exception e) {         
                //An empty answer is an unknown user; no answer, or one of fewer than three fields, is an error.
                if(!"".equals(res)){
                    JOptionPane.showMessageDialog(null,"Network Error.","Error",JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            // An empty stored password is read as an unknown user.
            if(!pass.equals("")){
                // The typed password is compared with the first reply field on the client; only an
                // exact match opens the main window.
                if(pwd.equals(pass)){
                    this.setVisible(false);
                    // Nine values are passed in the order ext, key, endpoint, inquiryURL,
                    // publishURL, businessKey, username, pwd, loginhost, and the login frame is
                    // hidden rather than disposed.
                    YattecFramework fr=new YattecFramework(ext,key,endpoint,inquiryURL,publishURL,businessKey,username,pwd,loginhost);
                    fr.setVisible(true);
                }
                else
                    JOptionPane.showMessageDialog(null,"Wrong Password, Access Denied.","Error",JOptionPane.ERROR_MESSAGE);
            }
            else
                JOptionPane.showMessageDialog(null,"Unexisting User, Access Denied.","Error",JOptionPane.ERROR_MESSAGE);     
        }   
        else
            JOptionPane.showMessageDialog(null,"Please fill in all fields.","Error",JOptionPane.ERROR_MESSAGE);
    }
    
}
