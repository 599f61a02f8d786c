# Stand-in for the Allocator server: Python's http.server handing out target/www over HTTPS on
# 127.0.0.1:8081, with the build's self-signed key (target/allocator-server.p12, made PEM by openssl).
import functools
import http.server
import ssl

server = http.server.ThreadingHTTPServer(("127.0.0.1", 8081), functools.partial(http.server.SimpleHTTPRequestHandler, directory="target/www"))
context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
context.load_cert_chain("target/allocator-server.pem")
server.socket = context.wrap_socket(server.socket, server_side=True)
server.serve_forever()
