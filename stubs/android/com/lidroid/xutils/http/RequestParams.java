// Stand-in for xUtils 2 RequestParams: body parameters, sent form-urlencoded, or multipart/form-data once a file is added.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<Object[]> params = new ArrayList<Object[]>();
	private boolean multipart;
	private final String boundary = "----xutils" + Long.toHexString(System.nanoTime());

	public void addBodyParameter(String name, String value) {
		params.add(new Object[] { name, value == null ? "" : value });
	}

	public void addBodyParameter(String name, File file) {
		params.add(new Object[] { name, file });
		multipart = true;
	}

	public String getContentType() {
		return multipart ? "multipart/form-data; boundary=" + boundary
				: "application/x-www-form-urlencoded; charset=UTF-8";
	}

	public byte[] getBody() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object[] p : params) {
			String name = (String) p[0];
			if (!multipart) {
				if (out.size() > 0)
					out.write('&');
				out.write((URLEncoder.encode(name, "UTF-8") + "=" + URLEncoder.encode((String) p[1], "UTF-8"))
						.getBytes("UTF-8"));
			} else if (p[1] instanceof File) {
				File f = (File) p[1];
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\""
						+ f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				// The whole file is read into memory here, while xUtils 2 streams a file part from
				// disk.
				out.write(Files.readAllBytes(f.toPath()));
				out.write("\r\n".getBytes("UTF-8"));
			} else {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
						+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + p[1] + "\r\n").getBytes("UTF-8"));
			}
		}
		if (multipart)
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}
}
