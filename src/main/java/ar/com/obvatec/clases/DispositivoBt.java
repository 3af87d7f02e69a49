package ar.com.obvatec.clases;

import android.bluetooth.BluetoothDevice;
import android.os.Parcelable;

public class DispositivoBt {
    private String nombre;
    private String mac;
    /**
     * Package-private, like mdevice, so classes in this package can read it without the getter.
     */
    Parcelable[] uuis;
    /**
     * Integer state code, stored as given.
     */
    private int estado;
    BluetoothDevice mdevice;



    /**
     * Stores every value as passed, with no checks.
     */
    public DispositivoBt(String nombre, String mac, Parcelable[] uuis, int estado, BluetoothDevice mdevice) {
        this.nombre = nombre;
        this.mac = mac;
        this.uuis = uuis;
        this.estado = estado;
        this.mdevice = mdevice;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public Parcelable[] getUuis() {
        return uuis;
    }

    public void setUuis(Parcelable[] uuis) {
        this.uuis = uuis;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public BluetoothDevice getMdevice() {
        return mdevice;
    }

    public void setMdevice(BluetoothDevice mdevice) {
        this.mdevice = mdevice;
    }
}
