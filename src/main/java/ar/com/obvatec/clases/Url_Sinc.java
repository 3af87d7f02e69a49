package ar.com.obvatec.clases;

/**
 * One place to synchronize with: a server host and port ("Internet", "Local") or a local folder
 * with no port ("Archivos"). The description is what the spinners show.
 */
public class Url_Sinc {
	private String url;
	private String puerto;
	private String descripcion;

	public Url_Sinc(String url, String puerto, String descripcion) {
		this.url = url;
		this.puerto = puerto;
		this.descripcion = descripcion;
	}

	public String getUrl() {
		return url;
	}

	public String getPuerto() {
		return puerto;
	}

	public String getDescripcion() {
		return descripcion;
	}

	@Override
	public String toString() {
		return descripcion;
	}
}
