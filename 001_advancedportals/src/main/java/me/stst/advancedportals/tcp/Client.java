/*
 * Keeps a TCP link to a relay server that exchanges serialized Message maps. The constructor
 * connects once and starts an InputListener thread. That thread reads one object per stream,
 * resolves only primitives and java.lang or java.util classes, and passes each Map, as a Message,
 * to every registered ServerListener. On a read error the thread closes the socket and calls
 * connect(true) until a socket stays open. Each connect logs in, registers the "AP" channel, and
 * fetches or uploads the config.
 */
package me.stst.advancedportals.tcp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import me.stst.advancedportals.main.Main;
import me.stst.advancedportals.main.SettingsProvider;

import org.bukkit.Bukkit;

public class Client {
	
	private static final Logger LOGGER = Bukkit.getPluginManager().getPlugin("AdvancedPortals").getLogger();
	
	private Socket client;
	private List<ServerListener> inputHandlers = new CopyOnWriteArrayList<ServerListener>();
	private String name, serverPassword;
	private String server;
	private int port;
	/**
	 * Milliseconds to wait before retrying. The constructor overwrites the default.
	 */
	private long reconnect = 10000;
	
	private InputListener listener;
	/**
	 * Volatile because stop() sets it on another thread while the listener loop reads it.
	 */
	private volatile boolean stopped = false;
	
	public Client(String server, int port, String name, String password, long reconnect){
		this.name = name; this.serverPassword = password;
		this.server = server; this.port = port; this.reconnect = reconnect;
		
		//connect client
		client = new Socket();
		// If this first attempt fails, no wait happens. The listener still starts, its first read
		// on the closed socket fails, and that starts the retry loop.
		connect(false);
		
		//set up listener
		listener = new InputListener();
		listener.start();
	}
	
	public void connect(final boolean reconnect){
		try {
			SettingsProvider se = Main.getSettings();
			// Each attempt replaces the socket. On failure, client still holds the previous
			// socket, which the catch closes; this is why the constructor first creates a blank
			// Socket.
			client = new Socket(server, port);
			client.setKeepAlive(true);
			
			//login
			this.send(new Message("MAIN", "LOGIN "+name+" "+serverPassword));
			
			//register at own client
			Main.setClient(this);
			//register channels
			ArrayList<Object> channels = new ArrayList<Object>();
			channels.add(new Channel(Channel.ChannelType.C_S_AC, "AP").serialize());
			Main.getClient().send(new Message("MAIN", "NEW_CHANNEL", channels));
			//Get or upload config
			if(se.isConfigSync() && !se.isMainConfig())
				Main.getClient().send(new Message("MAIN", "GET ap_config"));
			if(se.isConfigSync() && se.isMainConfig()){
				//upload config on this server
				ArrayList<Object> tosend = new ArrayList<Object>();
				BufferedReader reader = new BufferedReader(new FileReader(Main.getConfigs().getSettingsFile()));
				String read = "";
				// The null that readLine returns at end of file is also added. A two-line file
				// gives [line1, line2, null].
				while(read != null){
					read = reader.readLine();
					tosend.add(read);
				}
				reader.close();
				Main.getClient().send(new Message("MAIN", "PUT ap_config", tosend));
			}
			
			//the listener, on whose thread a reconnect runs, reads on in its loop
			if(listener != null){
				// Re-enables the read loop, which the listener stopped before reconnecting.
				listener.setRun(true);
			}
		} catch (IOException ex) {
			if(ex.getMessage().equalsIgnoreCase("already connected") ){
				//dont try to reconnect, socket is already connected
			} else {
				try {
					client.close();
				} catch (IOException e) {e.printStackTrace();}
				LOGGER.log(Level.WARNING, "Connection failed!");		
				// The caller repeats connect while the socket is closed. So each failed retry
				// waits this long; for example, 10000 ms logs "Retrying in 10 sec".
				if(reconnect && !stopped){
					LOGGER.log(Level.INFO, "Retrying in "+this.reconnect/1000+" sec");
					try {
						Thread.sleep(this.reconnect);
					} catch (InterruptedException e) {e.printStackTrace();}
				}
			}
		}
	}
	
	public String getName() {return name;}
	public void setName(String name) {this.name = name;}

	public String getServerPassword() {return serverPassword;}
	public void setServerPassword(String serverPassword) {this.serverPassword = serverPassword;}

	public String getServer() {return server;}
	public void setServer(String server) {this.server = server;}

	public int getPort() {return port;}
	public void setPort(int port) {this.port = port;}

	public long getReconnect() {return reconnect;}
	public void setReconnect(long reconnect) {this.reconnect = reconnect;}
	
	public void registerHandler(ServerListener listener){
		this.inputHandlers.add(listener);
	}
	
	public void send(Message toSend){
		try {
			// A fresh ObjectOutputStream per message writes a new stream header, which matches the
			// receiver opening a new ObjectInputStream for each object. Send errors are swallowed,
			// so a message sent while disconnected is lost.
			ObjectOutputStream output = new ObjectOutputStream(client.getOutputStream());
			output.writeObject(toSend.serialize());
		} catch (IOException e) {
		}
	}
	
	public void stop(){
		// Both flags are set before the socket closes, so the IOException this causes in the
		// listener fails the check before reconnecting.
		this.listener.halt();
		stopped = true;
		this.send(new Message("MAIN", "LOGOUT"));
		
		//close connection
		try {
			client.getInputStream().close();
			client.getOutputStream().close();
			client.close();
		} catch (IOException e) {}
	}
	
	public interface ServerListener {
		public void onMessageReceived(Message message, Socket from);
	}
	
	/**
	 * Strips the array brackets, then treats a single remaining character as a primitive type
	 * code. "[Ljava.lang.String;" becomes "java.lang.String" and passes. The package must match
	 * exactly, so java.util.concurrent classes and classes without a package are refused.
	 */
	private static boolean isAllowedClass(String name){
		while(name.startsWith("[")) name = name.substring(1);
		if(name.length() == 1) return true;
		if(name.startsWith("L") && name.endsWith(";")) name = name.substring(1, name.length() - 1);
		int dot = name.lastIndexOf('.');
		if(dot < 0) return false;
		String pkg = name.substring(0, dot);
		return pkg.equals("java.lang") || pkg.equals("java.util");
	}
	
	public class InputListener extends Thread {
		
		private volatile boolean run = true;
		
		protected void halt(){
			run = false;
		}
		
		protected void setRun(boolean run){
			this.run = run;
		}
		
		@SuppressWarnings("unchecked")
		public void run(){
			while(run && !stopped){
				try {													
					ObjectInputStream input = new ObjectInputStream(client.getInputStream()) {
						@Override
						protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
							if(!isAllowedClass(desc.getName()))
								throw new InvalidClassException(desc.getName(), "Unexpected class in message");
							return super.resolveClass(desc);
						}
					};
					// A refused class throws InvalidClassException, an IOException, so it leads to
					// a reconnect.
					Object read = input.readObject();
					
					for(ServerListener temp : inputHandlers) {
						// Checked inside the loop, so a non-Map object logs one warning per
						// handler, and a Map is converted again for each handler.
						if(read instanceof Map<?, ?>){
							Message received = Message.deSerialize((Map<String, Object>) read);
							temp.onMessageReceived(received, client);
						} else {
							LOGGER.warning("Got wrong message from server, please check your server version!");
						}
					}
				} catch(IOException e) {
					if(run && !stopped){
						run = false;
						LOGGER.log(Level.WARNING, "TCP connection interrupted");
						LOGGER.log(Level.INFO, "Trying to reconnect ..");
						try {
							client.close();
						} catch (IOException e1) {}
						//tried again until connected, a failed try leaves the socket closed
						do {
							connect(true);
						} while(client.isClosed() && !stopped);
					}
				} catch (ClassNotFoundException e) {
					// Only printed; the loop keeps reading on the same socket.
					e.printStackTrace();
				}
			}
		}
	}
}
