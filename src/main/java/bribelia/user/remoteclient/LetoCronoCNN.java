/*
 * Holds the address, port, password and results for one appliance server, and probes it with
 * signed HTTP requests. tryConnection first asks for the version and then for the appliance type,
 * whose reply is hex-decoded and DES-decrypted with the returned personal code. The outcome is
 * stored in the version, MD5, appliance type and connected fields. The static cnn_verified flag is
 * shared by all instances, so the success message prints once until a failed probe resets it.
 */
package bribelia.user.remoteclient;

import com.inceptium.util.INConsole;

import bribelia.WebConnect.InviaRichiestaHTTPFirmata;
import bribelia.config_appliance.tool.GUIContext;
import bribelia.settings.DesEncrypter;

import elvovio.msBridge;
import elvovio.msUtility;

public class LetoCronoCNN {
	private boolean connected=false;
	private String ip_address="";
	private String port="";	
	private String personal_code="";
	private String appliance_type="";
	private String password="";	
	private String version=null;	
	private boolean MD5=false;	
	private String seriale="";
	private static boolean cnn_verified=false;
	
	InviaRichiestaHTTPFirmata req;

	public String getSeriale() {
		return seriale;
	}


	public void setSeriale(String seriale) {
		this.seriale = seriale;
	}


	public String getVersion() {
		return version;
	}


	public void setVersion(String version) {
		this.version = version;
	}


	public boolean isMD5() {
		return MD5;
	}


	public void setMD5(boolean mD5) {
		MD5 = mD5;
	}


	public String getPassword() {
		return password;
	}


	public void setPassword(String password) {
		this.password = password;
	}


	public String getAppliance_type() {
		return appliance_type;
	}


	public void setAppliance_type(String appliance_type) {
		this.appliance_type = appliance_type;
	}


	public String getIp_address() {
		return ip_address;
	}


	public void setIp_address(String ip_address) {
		this.ip_address = ip_address;
	}


	public String getPersonal_code() {
		return personal_code;
	}


	public void setPersonal_code(String personal_code) {
		this.personal_code = personal_code;
	}


	public String getPort() {
		return port;
	}


	public void setPort(String port) {
		this.port = port;
	}


	public boolean isConnected() {
		return connected;
	}


	public void setConnected(boolean connected) {
		this.connected = connected;
	}


	/**
	 * The serial number comes from the appliance that GUIContext reports as currently connected,
	 * not from the address given here.
	 */
	public LetoCronoCNN(String ip_address, String port) {
		super();
		this.ip_address = ip_address;
		this.port = port;
		seriale=GUIContext.getInstance().getCurrentlyConnectedAppliance().getSerialNumber();
	}
	
	public boolean tryConnection()
	{
		// This local request shadows the req field, and it is signed with whatever password was
		// set before the call.
		InviaRichiestaHTTPFirmata req=new InviaRichiestaHTTPFirmata("http://"+ip_address+":"+port, "/command=get?version",password);
		String result=req.getResult();
		// The MD5 flag is recorded from the request even when no result comes back.
		setMD5(req.isMd5());
	
		if(result!=null)
		{
			String versione=LetoCronoXMLRead.getNodeValueFromXML("version", result);
			if(versione!=null)
			{
				setVersion(versione);
				
				if(msBridge.noSwing)
				INConsole.println("BribeLia: Server LetoCrono on Appliance connected V"+versione);
				
				req.setRichiesta("/command=get?appliance_type");
				// Up to five attempts are made, and the loop stops at the first non-null reply. If
				// all five are null, the connection is still marked successful, with the personal
				// code and type left unchanged.
				for(int i=0;i<5;i++){
					
					String type=req.getResult();
					if(type==null) continue;
					
					setPersonal_code(LetoCronoXMLRead.getNodeValueFromXML("personal_code", type));
					
					DesEncrypter cripta=new DesEncrypter(getPersonal_code());
					
					String key=msUtility.getStringFromHexadecimalString(LetoCronoXMLRead.getNodeValueFromXML("type", type));
					
					key=cripta.decrypt(key);
					
					// Only results longer than three characters are cut to their first three, so
					// "ABCD" gives "ABC", while an exact "ABC" becomes "no found".
					if(key.length()>3)
						key=key.substring(0, 3);
					else
						key="no found";
					
					setAppliance_type(key);
					
					if(!cnn_verified)
					{						
						INConsole.println("BribeLia: Server BribeLia on Appliance Conected!!!");
						INConsole.println("BribeLia: Type Server BribeLia Appliance Connected -> "+this.getAppliance_type());
						cnn_verified=true;
					}				
					break;
				}
				
				setConnected(true);
				return true;
			}
		}

		// Every failure path ends here, so the next success prints the connection message again.
		cnn_verified=false;
		setVersion(null);
		setConnected(false);
		INConsole.println("BribeLia: Server BribeLia on Appliance NOT connected");
		return false;
	}

}
