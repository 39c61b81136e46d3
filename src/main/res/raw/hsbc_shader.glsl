// hsbc_shader
